/*
 * Maps InitState ordinals to switch cases: NOT_INITIALIZED to 1 and EXPLICIT_INSTANCE to 2, while
 * INITIALIZED and EXPLICIT_CONFIG stay 0.
 */
package platform;

// Ordinal lookup table for switches over InitState.
public abstract class PlatformStateMap {
    public static final int[] $SwitchMap$platform$InitState;

    static {
        int[] map = new int[InitState.values().length];
        try {
            map[InitState.NOT_INITIALIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[InitState.EXPLICIT_INSTANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$platform$InitState = map;
    }
}
