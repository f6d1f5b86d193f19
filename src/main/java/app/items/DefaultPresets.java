/*
 * Keeps one shared composable lambda wrapping ActorRelation.DEFAULT_CONTENT under a fixed key.
 */
package app.items;

public abstract class DefaultPresets {
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl defaultStyle = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1789273095, false, ActorRelation.DEFAULT_CONTENT);
}
