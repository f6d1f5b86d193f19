/*
 * Suspended state of TsdScreensKt.processScanStep, which spans a session, a message bundle, a
 * CellsController and several Compose states. invokeSuspend stores the awaited outcome and
 * re-enters processScanStep with this object, so it resumes at the step held in label.
 */
package app.tsd.ui;

import app.i18n2.MessageBundle;
import app.obveren.SessionState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessScanStepContinuation extends ContinuationImpl {
    public SessionState L$0;
    public Object L$1;
    public MessageBundle L$2;
    public androidx.compose.runtime.MutableState L$3;
    public androidx.compose.runtime.MutableState L$4;
    /**
     * The controller is held across suspension together with the UI states around it.
     */
    public CellsController L$5;
    public androidx.compose.runtime.MutableState L$6;
    public androidx.compose.runtime.State L$7;
    public androidx.compose.runtime.MutableState L$8;
    public int label;
    public Object result;

    public ProcessScanStepContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TsdScreensKt.processScanStep(null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, this);
    }
}
