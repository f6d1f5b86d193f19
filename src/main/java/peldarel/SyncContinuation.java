/*
 * Keeps the suspended state of PeldaRelClient.connect between suspension points.
 */
package peldarel;

// Continuation state for PeldaRelClient.connect.
public final class SyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PeldaRelClient owner;
    public int labelBits;
    public Object result;
    public PeldaRelClient first;
    public okhttp3.Request.Builder transport;
    public String token;
    public String deviceId;

    public SyncContinuation(PeldaRelClient owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // connect takes only this object, so the request builder, token and device id saved here
        // are the values it resumes with.
        return owner.connect(this);
    }
}
