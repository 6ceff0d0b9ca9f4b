/*
 * Stand-in for Firebase components (not served here): com.google.firebase.components.Component,
 * a component with the factory that builds it.
 */
package com.google.firebase.components;

public final class Component<T> {
    private final ComponentFactory<T> factory;

    private Component(ComponentFactory<T> factory) {
        this.factory = factory;
    }

    /** A component that always gives value. */
    public static <T> Component<T> of(T value, Class<T> anInterface) {
        return new Component<>(container -> value);
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }
}
