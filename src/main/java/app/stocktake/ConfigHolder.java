package app.stocktake;

public abstract class ConfigHolder {
  public static final y0.a_2 defaultOptions;

  static {
    // Built once at class load; every reader gets the same instance.
    defaultOptions = new y0.a_2(ReportStatusAction.INSTANCE, false, 339663106);
  }
}
