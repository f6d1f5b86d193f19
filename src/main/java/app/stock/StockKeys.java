/*
 * Holds two shared Compose lambda wrappers. Each is built once with a fixed integer key around a
 * lambda taken from RenderFunctions.Companion.
 */
package app.stock;

public abstract class StockKeys
{
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl keyOne = new androidx.compose.runtime.internal.ComposableLambdaImpl(1211047651, false, RenderFunctions.Companion.getSETUP());

    public static final androidx.compose.runtime.internal.ComposableLambdaImpl keyTwo = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1243039983, false, RenderFunctions.Companion.getITEM_CONTENT());
}
