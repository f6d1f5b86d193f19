package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;
import java.util.List;

public final class LoadStepContinuation extends ContinuationImpl {
    public final OrderRepository owner;
    public Object result;
    public int label2;
    public List savedItems;
    public Mutex savedStore;
    public OrderRepository savedRepository;
    public int savedCount;

    public LoadStepContinuation(OrderRepository o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // This class tracks its step in label2, not label; the sign bit marks the resume before
        // refreshOrders is called on owner.
        this.label2 |= Integer.MIN_VALUE;
        return this.owner.refreshOrders(this);
    }
}
