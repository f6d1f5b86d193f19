/*
 * Holds the saved fields and resume state of a suspended ReceiptPrintHandler.printReceipt call.
 * When resumed, it stores the incoming result and calls printReceipt again with null arguments,
 * passing itself as the continuation.
 */
package app.bill;

import app.elrenor.PrintDocument;

public final class ReceiptSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object first;
    public Object second;
    public Object result;
    public PrintDocument request;
    public String key;
    public ReceiptStrings handler;
    /**
     * Index of the point where the call suspended.
     */
    public int label;
    public final ReceiptPrintHandler host;

    public ReceiptSuspendContinuation(ReceiptPrintHandler host, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // sign bit marks a resumed call for printReceipt
        this.label |= Integer.MIN_VALUE;
        return this.host.printReceipt(null, null, null, null, this);
    }
}
