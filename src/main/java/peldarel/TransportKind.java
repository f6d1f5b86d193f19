package peldarel;

import app.camera.EnumSupport;

public enum TransportKind {
    NONE,
    LOCAL,
    CLOUD,
    P2P;

    /**
     * NONE is declared first and so has ordinal 0, which TransportOrdinalMap maps to 4.
     */
    private static final Ea.a_2 ENTRIES = EnumSupport.enumEntries(TransportKind.values());

    public static Ea.a_2 getEntries() {
        return ENTRIES;
    }
}
