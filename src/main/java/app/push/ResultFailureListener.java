/*
 * A Play services task failure listener that ends a waiting coroutine instead of leaving it
 * suspended. It logs the failure and resumes the continuation with a fallback value chosen by
 * kind.
 */
package app.push;

import com.google.android.gms.tasks.OnFailureListener;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import logging.Logger2;

public final class ResultFailureListener implements OnFailureListener {
    public final CancellableContinuation $continuation;
    public final int kind;

    public ResultFailureListener(CancellableContinuationImpl cancellableContinuation, int kind) {
        this.kind = kind;
        this.$continuation = cancellableContinuation;
    }

    @Override
    public final void onFailure(Exception exc) {
        // Kind 0 reports false, every other kind reports no value.
        switch (this.kind) {
            case 0:
                Logger2.INSTANCE.log(new Object[0]);
                // resumeWith passes the value as a normal result, so the waiting caller gets false
                // and not an exception.
                this.$continuation.resumeWith(Boolean.FALSE);
                return;
            default:
                Logger2.INSTANCE.log(new Object[0]);
                this.$continuation.resumeWith(null);
                return;
        }
    }
}
