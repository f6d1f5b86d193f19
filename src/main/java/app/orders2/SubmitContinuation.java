/*
 * Holds OrderDispatcher.submit's locals across suspensions, among them the command, a list, the
 * entry and two more objects. invokeSuspend keeps the resumed value and sets label's sign bit, so
 * submit continues from these fields instead of its null arguments.
 */
package app.orders2;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubmitContinuation extends ContinuationImpl {
    public Object result;
    public Command command;
    public List list;
    public OrderDispatcher self;
    public OrderCommandEntry entry;
    public Object L$1;
    public Object L$2;
    public final OrderDispatcher dispatcher;
    public int label;

    public SubmitContinuation(OrderDispatcher dispatcher, Continuation completion) {
        super(completion);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.submit((String)null, (String)null, (Command)null, (List)null, this);
    }
}
