/*
 * Saves the state of a suspended OfflineRecordStore.storeWithRetry call, including an OfflineRecord,
 * a kotlinx.serialization.json.JsonObject and several strings. When resumed it re-enters storeWithRetry with itself and a null
 * argument.
 */
package app.pos;

public final class ReceiptFetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public OfflineRecord L$0;
    public Object L$1;
    public String L$2;
    public kotlinx.serialization.json.JsonObject L$3;
    public String L$4;
    public String L$5;
    public Object result;
    public int label;
    public final OfflineRecordStore store;

    public ReceiptFetchContinuation(OfflineRecordStore offlineRecordStore, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.store = offlineRecordStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, so the other bits of label are kept.
        this.label |= Integer.MIN_VALUE;
        return this.store.storeWithRetry(null, this);
    }
}
