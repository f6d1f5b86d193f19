package app.lint;

import A8.U2_2;

public enum CheckKind {
    SOURCE,
    LAYOUT_FIXED,
    NOT_MARKING,
    GS_OK,
    GS_RESTORED,
    GS_MISSING,
    SPEED_OK,
    SPEED_SLOW,
    GS_HOWTO;

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final Ea.a_2 ENTRIES = U2_2.a(values());

    public static Ea.a_2 getEntries() {
        return ENTRIES;
    }
}
