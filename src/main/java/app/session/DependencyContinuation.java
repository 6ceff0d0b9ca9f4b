package app.session;

import java.util.Iterator;
import java.util.Map;

public final class DependencyContinuation extends H5.c_2 {
    public Map dependencies;
    public Iterator iterator;
    public DependencyKey dependency;
    public e6.a_2 mutexState;
    public Map subscribers;
    public Object mutexValue;
    public Object result;
    public int stateFlags;
    public final DependencyResolver owner;

    public DependencyContinuation(DependencyResolver dependencyResolver, H5.c_2 completion) {
        super(completion);
        this.owner = dependencyResolver;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.collectSubscribers(this);
    }
}
