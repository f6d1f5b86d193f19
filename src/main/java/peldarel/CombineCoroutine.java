package peldarel;

import app.core.ResultUtilsKt;

import java.util.Set;

public final class CombineCoroutine extends Da.j_2 implements Ka.g_2 {
    public OrderSocketState left;
    public OrderSocketState right;
    public Set ids;

    public CombineCoroutine(int arity, Ba.d_2 completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        OrderSocketState leftState = (OrderSocketState) p1;
        OrderSocketState rightState = (OrderSocketState) p2;
        Set idSet = (Set) p3;
        Ba.d_2 completion = (Ba.d_2) p4;
        // A new instance with arity 4 is made per call, so the receiver's own fields are never
        // read or changed.
        CombineCoroutine combinecoroutine = new CombineCoroutine(4, completion);
        combinecoroutine.left = leftState;
        combinecoroutine.right = rightState;
        combinecoroutine.ids = (Set) idSet;
        return combinecoroutine.invokeSuspend(xa.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Ca.a_2 coroutinesingletons = Ca.a_2.COROUTINE_SUSPENDED;
        ResultUtilsKt.throwOnFailure(result);
        // The result holds left, right and ids in that order; throwOnFailure runs first, so a
        // failed result is rethrown.
        return new xa.q_2(this.left, this.right, (Set) this.ids);
    }
}
