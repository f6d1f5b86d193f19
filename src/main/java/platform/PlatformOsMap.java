/*
 * Maps each OsFamily ordinal to switch cases 1 to 6, filled once at class load.
 */
package platform;

import aws.smithy.kotlin.runtime.util.OsFamily;

// Ordinal lookup table for switches over OperatingSystem.
public abstract class PlatformOsMap {
    public static final int[] $SwitchMap$platform$OperatingSystem;

    static {
        // Sized from OsFamily.values(), so every ordinal has a slot.
        int[] map = new int[OsFamily.values().length];
        // Each assignment is guarded on its own, so a constant absent at run time leaves its slot
        // 0 while the others are still filled.
        try {
            map[OsFamily.Linux.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[OsFamily.MacOs.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[OsFamily.Windows.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[OsFamily.Android.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[OsFamily.Ios.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[OsFamily.Unknown.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$platform$OperatingSystem = map;
    }
}
