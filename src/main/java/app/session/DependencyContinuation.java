/*
 * Holds the suspended state of DependencyResolver.collectSubscribers between resumptions: its
 * input and output maps, the iterator, the current key and the mutex.
 */
package app.session;

import java.util.Iterator;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class DependencyContinuation extends ContinuationImpl {
    public Map dependencies;
    public Iterator iterator;
    public DependencyKey dependency;
    public Mutex mutexState;
    public Map subscribers;
    public Object mutexValue;
    public Object result;
    /**
     * Label and flag bits of the suspended call's state machine.
     */
    public int stateFlags;
    public final DependencyResolver owner;

    public DependencyContinuation(DependencyResolver dependencyResolver, Continuation<Object> completion) {
        super(completion);
        this.owner = dependencyResolver;
    }

    /**
     * Stores the resumed value and sets the top bit of stateFlags, the marker Kotlin's suspend
     * state machines use to tell a resumption from a first call. It then re-enters
     * collectSubscribers with this continuation.
     */
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.collectSubscribers(this);
    }
}
