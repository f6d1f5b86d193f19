/*
 * Enumerates two dispositions, each paired with the lowercase string that getWire returns.
 */
package app.pos;

public enum VoidDisposition {
    WASTE("waste"),
    RETURN("return");

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * Set once per constant by the constructor: waste for WASTE and return for RETURN.
     */
    private final String wire;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    VoidDisposition(String str) {
        this.wire = str;
    }

    public final String getWire() {
        return this.wire;
    }
}
