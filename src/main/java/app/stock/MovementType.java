/*
 * Kinds of stock movement, each carrying a lowercase string. getEntries returns the constants as a
 * list built once.
 */
package app.stock;

import kotlin.enums.EnumEntries;

public enum MovementType {
    RECEIPT("receipt"),
    RECOUNT("recount"),
    STOCKTAKE("stocktake"),
    PICKING("picking"),
    PUTAWAY("putaway"),
    TRANSFER("transfer"),
    WRITEOFF("writeoff");

    public static final EntryAccumulator Companion = new EntryAccumulator();
    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * The string passed to the constructor and returned by getWire, for example "writeoff" for
     * WRITEOFF.
     */
    private final String wire;

    MovementType(String str) {
        this.wire = str;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final String getWire() {
        return this.wire;
    }
}
