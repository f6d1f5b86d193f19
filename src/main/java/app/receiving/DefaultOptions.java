package app.receiving;

public abstract class DefaultOptions {
    /**
     * Built once at class load and shared; it wraps ResetSessionAction.INSTANCE.
     */
    public static final y0.a_2 composable = new y0.a_2(ResetSessionAction.INSTANCE, false, 1203743333);
}
