/*
 * Despite the name, this is a resume frame for finish. It holds the controller, one object and a
 * SessionState across a suspension. On resume it sets label's sign bit and re-enters finish with
 * this object.
 */
package app.tsd.ui;

import app.tsd.SessionState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JournalCommandException extends ContinuationImpl {
    public CellsController L$0;
    public Object L$1;
    public SessionState L$2;
    public Object result;
    public final /* synthetic */ CellsController this$0;
    public int label;

    public JournalCommandException(CellsController cellsController, Continuation continuation) {
        super(continuation);
        this.this$0 = cellsController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.finish(this);
    }
}
