/*
 * Stand-in for Firebase components (not served here): com.google.firebase.components
 * .ComponentFactory, which builds a component from its container.
 */
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
