/*
 * A Flow that combines several source flows. Collecting it hands the flow array, the source list,
 * the session sink and the transform to a shared helper, together with the downstream collector.
 */
package app.stock;

import app.obveren.SessionState;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MergedFlow implements Flow {
    public final Flow[] flows;
    public final List sources;
    public final SessionState sink;
    public final Qa.j_2 transform;

    public MergedFlow(Flow[] flowArr, ArrayList arrayList, SessionState sessionState, Qa.j_2 transformFunction) {
        this.flows = flowArr;
        this.sources = arrayList;
        this.sink = sessionState;
        this.transform = transformFunction;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objA = Za.c_2.a(continuation, new V2.g_2(this.flows, 1), new ArgsMapEmitter(null, this.sources, this.sink, this.transform), flowCollector, this.flows);
        // A suspended helper returns COROUTINE_SUSPENDED, which must be passed up unchanged so the
        // caller waits to be resumed. Any other result means collection has finished, and Unit is
        // returned.
        return objA == CoroutineSingletons.COROUTINE_SUSPENDED ? objA : Unit.INSTANCE;
    }
}
