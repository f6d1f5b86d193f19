package app.quavilio;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Two waybill kinds, with an entries list built once from values() and returned by getEntries.
 */
public enum WaybillType {
    WAYBILLS,
    WRITEOFF;

    private static final EnumEntries entries$0 = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<WaybillType> getEntries() {
        return entries$0;
    }
}
