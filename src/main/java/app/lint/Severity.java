package app.lint;

import A8.U2_2;

/**
 * SwitchMaps numbers these 1 to 4 in declaration order.
 */
public enum Severity {
    OK,
    INFO,
    WARN,
    FAIL;

    private static final Ea.a_2 ENTRIES = U2_2.a(values());

    public static Ea.a_2 getEntries() {
        return ENTRIES;
    }
}
