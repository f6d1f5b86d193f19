/*
 * Maps each TransportKind ordinal to a switch case number, built once at class load.
 */
package peldarel;

// Ordinal lookup table for switches over TransportKind.
public abstract class TransportOrdinalMap {
    public static final int[] $SwitchMap$peldarel$TransportKind;

    static {
        int[] map = new int[TransportKind.values().length];
        // Each entry has its own catch, so a constant missing at run time leaves its slot 0
        // without stopping the rest; NONE, ordinal 0, still gets case 4.
        try {
            map[TransportKind.LOCAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TransportKind.CLOUD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TransportKind.P2P.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[TransportKind.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$peldarel$TransportKind = map;
    }
}
