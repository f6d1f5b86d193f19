/*
 * Holds one shared composable lambda, built once when the class loads and wrapping
 * ReportStatusAction.INSTANCE.
 */
package app.stocktake;

public abstract class ConfigHolder {
  public static final androidx.compose.runtime.internal.ComposableLambdaImpl defaultOptions;

  static {
    defaultOptions = new androidx.compose.runtime.internal.ComposableLambdaImpl(339663106, false, ReportStatusAction.INSTANCE);
  }
}
