/*
 * Holds a composable lambda wrapping ContextAction.INSTANCE, created once when the class
 * initializes, with a fixed key and tracking turned off.
 */
package app.quavilio;

public abstract class ObserverHolder {
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl action;

    static {
        ContextAction contextAction = ContextAction.INSTANCE;
        action = new androidx.compose.runtime.internal.ComposableLambdaImpl(-478212018, false, contextAction);
        GroupSkipper groupSkipper = GroupSkipper.INSTANCE;
        new androidx.compose.runtime.internal.ComposableLambdaImpl(-1740769547, false, groupSkipper);
    }
}
