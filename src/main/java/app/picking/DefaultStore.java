/*
 * Exposes one shared composable lambda, created at class load, wrapping
 * DefaultStoreContent.INSTANCE.
 */
package app.picking;

public abstract class DefaultStore {
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl store = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1111151354, false, DefaultStoreContent.INSTANCE);
}
