/*
 * Saved frame for suspending AuthorizedAccess.load, keeping a file source, the step label, the
 * resume result and the owning access object.
 */
package coroutines;

import auth.AuthorizedAccess;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import source.FileSource;

public final class FetchContinuation extends ContinuationImpl {
    public FileSource L$0;
    public int label;
    public Object result;
    public final AuthorizedAccess this$0;

    public FetchContinuation(AuthorizedAccess authorizedAccess, Continuation continuation) {
        super(continuation);
        this.this$0 = authorizedAccess;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label flags a resume before load is re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, this);
    }
}
