/*
 * Stand-in for Firebase components (not served here): com.google.firebase.components
 * .ComponentContainer, from which a component factory gets its dependencies.
 */
package com.google.firebase.components;

public interface ComponentContainer {
    <T> T get(Class<T> anInterface);
}
