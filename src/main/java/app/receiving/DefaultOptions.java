/*
 * Holds one shared Compose lambda wrapper, built once from ResetSessionAction.INSTANCE under a
 * fixed key.
 */
package app.receiving;

public abstract class DefaultOptions {
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl composable = new androidx.compose.runtime.internal.ComposableLambdaImpl(1203743333, false, ResetSessionAction.INSTANCE);
}
