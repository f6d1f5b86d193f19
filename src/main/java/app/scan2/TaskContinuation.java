/*
 * Saves ProductLookup.resolve's state across suspensions: the scan, the snapshot and the lookup in
 * self. invokeSuspend keeps the value and sets label's sign bit so resolve resumes from its saved
 * step, ignoring the null and false placeholders.
 */
package app.scan2;

import app.tsd.SnapshotMeta;
import barcode.gs1.ScanClass;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskContinuation extends ContinuationImpl {
    public Object result;
    public ScanClass scan;
    public ProductLookup self;
    public SnapshotMeta snapshot;
    public int label;
    public final ProductLookup lookup;

    public TaskContinuation(ProductLookup lookup, Continuation completion) {
        super(completion);
        this.lookup = lookup;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.lookup.resolve((ScanClass)null, false, (SnapshotMeta)null, this);
    }
}
