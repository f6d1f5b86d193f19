/*
 * Keeps OrderDispatcher.waitAndVerify's locals between suspensions: the entry, an iterator, an int
 * and two longs. invokeSuspend stores the resumed value and sets label's sign bit so waitAndVerify
 * resumes from the saved step, which is why nulls can stand in for its arguments.
 */
package app.orders2;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchContinuation extends ContinuationImpl {
    public Object result;
    public OrderDispatcher self;
    public OrderCommandEntry entry;
    public Iterator iterator;
    public int I$0;
    public long J$0;
    public long J$1;
    public final OrderDispatcher dispatcher;
    public int label;

    public BatchContinuation(OrderDispatcher dispatcher, Continuation completion) {
        super(completion);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.waitAndVerify((OrderCommandEntry)null, (List)null, this);
    }
}
