package app.session;

import K4.m_2;

import kotlin.jvm.internal.Intrinsics;

public final class Dependency {
    public final e6.d_2 mutex;
    public m_2 subscriber;

    public Dependency(e6.d_2 mutex) {
        this.mutex = mutex;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Dependency)) {
            return false;
        }
        Dependency dependency = (Dependency) other;
        if (!this.mutex.equals(dependency.mutex)) {
            return false;
        }
        return Intrinsics.areEqual(this.subscriber, dependency.subscriber);
    }

    public int hashCode() {
        int hashCode = this.mutex.hashCode() * 31;
        m_2 subscriber = this.subscriber;
        return hashCode + (subscriber == null ? 0 : subscriber.hashCode());
    }

    public String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ")";
    }
}
