/*
 * Two composable lambdas built once at class load, wrapping FlushAction.STORE and
 * FlushAction.RESTORE with fixed keys and tracking off.
 */
package app.scan2;

public abstract class ConfigKeys {
   public static final androidx.compose.runtime.internal.ComposableLambdaImpl FIRST_KEY = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1206455710, false, FlushAction.STORE);
   public static final androidx.compose.runtime.internal.ComposableLambdaImpl SECOND_KEY = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1023790503, false, FlushAction.RESTORE);
}
