package platform;

// Ordinal lookup table for switches over OperatingSystem.
public abstract class PlatformOsMap {
    public static final int[] $SwitchMap$platform$OperatingSystem;

    static {
        // Switch values 1 to 6 follow the order written here, not the ordinals, and 0 means
        // unmapped.
        int[] map = new int[OperatingSystem.values().length];
        try {
            // Catching NoSuchFieldError lets the table load when a constant is missing, leaving
            // that slot 0.
            map[OperatingSystem.Linux.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[OperatingSystem.MacOs.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[OperatingSystem.Windows.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[OperatingSystem.Android.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[OperatingSystem.Ios.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[OperatingSystem.Unknown.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$platform$OperatingSystem = map;
    }
}
