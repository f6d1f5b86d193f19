/*
 * Saves ProductLookup.resolveBatch's loop state across suspensions: the iterator and collection
 * being built, the Function2 action, and the current product and code. On resume it records the
 * value, sets label's sign bit and re-enters resolveBatch, which picks up from these fields.
 */
package app.scan2;

import app.tsd.TsdProduct;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class CollectContinuation extends ContinuationImpl {
    public Object result;
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Iterator iterator;
    public Collection collection;
    public Function2 action;
    public TsdProduct product;
    public String code;
    public int label;
    public final ProductLookup lookup;

    public CollectContinuation(ProductLookup lookup, Continuation completion) {
        super(completion);
        this.lookup = lookup;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.lookup.resolveBatch((List)null, (Function2)null, this);
    }
}
