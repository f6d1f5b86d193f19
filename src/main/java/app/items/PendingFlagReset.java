/*
 * Coroutine body that clears a Boolean flag once the observed LanPairState has no certChanged
 * value. It reads the state once per run and leaves the flag alone while certChanged is set. As a
 * result it can only ever move the flag to false, never set it true.
 */
package app.items;

import java.util.List;

import app.pairing.LanPairState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;


public final class PendingFlagReset extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MutableState flag;
    /**
     * Typed as read-only State, although the constructor stores a MutableState here; this class
     * only reads it.
     */
    public final State state;

    /**
     * The parameter order is state first, then flag, the reverse of the field order. Swapping the
     * arguments would clear the wrong value.
     */
    public PendingFlagReset(MutableState state, MutableState flag, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.state = state;
        this.flag = flag;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        MutableState flag = this.flag;
        // The field is typed State but the constructor takes MutableState, so it is cast back.
        return new PendingFlagReset((MutableState) this.state, flag, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final PendingFlagReset pendingFlagReset = (PendingFlagReset) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        pendingFlagReset.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutingSingleton = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(obj);

        // This assumes the state holds a non-null LanPairState. Any other value throws
        // ClassCastException, and a null value throws NullPointerException on the next line.
        final LanPairState lanPairState = (LanPairState) this.state.getValue();
        if (lanPairState.getCertChanged() == null) {
            this.flag.setValue(Boolean.FALSE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
