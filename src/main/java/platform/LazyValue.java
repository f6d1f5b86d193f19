/*
 * A no-argument function that runs the session's source Responder with a new Factory(28), passes
 * that result to the session's status function and returns what status gives back.
 */
package platform;

import app.camera.SessionCoordinator;
import app.defaults.Factory;

public final class LazyValue implements kotlin.jvm.functions.Function0 {
    public final int kind; // selects which lambda body runs
    public final SessionCoordinator body;

    public LazyValue(SessionCoordinator session, int kind) {
        this.kind = kind;
        this.body = session;
    }

    @Override
    public final Object invoke() {
        // kind 0 and every other value run the same body, so kind does not change the result.
        switch (kind) {
            default:
                SessionCoordinator session = this.body;
                // Throws ClassCastException unless status is a kotlin.jvm.functions.Function1 and source a Responder.
                return ((kotlin.jvm.functions.Function1) session.status).invoke(((Responder) session.source).execute(new Factory(28)));
            case 0:
                SessionCoordinator sessioncoordinator = this.body;
                return ((kotlin.jvm.functions.Function1) sessioncoordinator.status).invoke(((Responder) sessioncoordinator.source).execute(new Factory(28)));
        }
    }
}
