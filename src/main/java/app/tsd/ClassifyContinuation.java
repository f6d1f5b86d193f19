/*
 * Suspension state for BarcodeResolver.resolve: the fields, including a ScanClass, keep resolve's
 * values across suspension points, and the resumed result is stored in value.
 */
package app.tsd;

import kotlin.coroutines.Continuation;
import barcode.gs1.ScanClass;

public final class ClassifyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public String L$2;
    public ScanClass L$3;
    public String L$4;
    public int label;
    public final BarcodeResolver this$0;
    public Object value;

    public ClassifyContinuation(BarcodeResolver this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Marks a resume by setting label's top bit, then calls resolve again with this object as the
     * continuation.
     */
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= 0x80000000;
        return this.this$0.resolve(null, null, null, ((Continuation)this));
    }
}
