/*
 * Saves the state of a suspended DraftSender.sendDrafts call. The state includes a list, an
 * ArrayList, an Iterator and the current TicketLine, so the loop can continue where it stopped.
 * When resumed it re-enters sendDrafts with itself and null for the other arguments.
 */
package app.pos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReceiptItemsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DraftSender L$0;
    public List L$1;
    public kotlin.jvm.functions.Function2 L$2;
    public ArrayList L$3;
    public Iterator L$4;
    public TicketLine L$5;
    public Object result;
    public int label;
    public final DraftSender sender;

    public ReceiptItemsContinuation(DraftSender draftSender, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.sender = draftSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit of label.
        this.label |= Integer.MIN_VALUE;
        return this.sender.sendDrafts(null, null, this);
    }
}
