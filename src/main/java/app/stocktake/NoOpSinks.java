package app.stocktake;

/**
 * Two shared {@link ScanEntry} instances.
 */
public final class NoOpSinks implements ScanEntry {
  public static final NoOpSinks first = new NoOpSinks();
  /**
   * Two distinct instances, so an identity comparison tells them apart.
   */
  public static final NoOpSinks second = new NoOpSinks();
}
