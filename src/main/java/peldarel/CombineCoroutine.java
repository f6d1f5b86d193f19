/*
 * A four-argument suspend lambda that bundles two socket states and a set of ids into one Triple.
 * invoke builds a new instance for every call, stores the three arguments in its fields and runs
 * invokeSuspend at once, which returns the Triple without suspending.
 */
package peldarel;


import java.util.Set;

public final class CombineCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> {
    public OrderSocketState left;
    public OrderSocketState right;
    public Set ids;

    public CombineCoroutine(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        OrderSocketState leftState = (OrderSocketState) p1;
        OrderSocketState rightState = (OrderSocketState) p2;
        Set idSet = (Set) p3;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) p4;
        // A new instance per call stops concurrent invocations from overwriting each other's left,
        // right and ids.
        CombineCoroutine combinecoroutine = new CombineCoroutine(4, completion);
        combinecoroutine.left = leftState;
        combinecoroutine.right = rightState;
        combinecoroutine.ids = (Set) idSet;
        return combinecoroutine.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutinesingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The Triple keeps argument order: p1 first, p2 second, the id set third.
        return new kotlin.Triple(this.left, this.right, (Set) this.ids);
    }
}
