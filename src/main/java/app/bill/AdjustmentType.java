/*
 * Lists the four kinds of bill adjustment and exposes them as a cached Kotlin EnumEntries list.
 */
package app.bill;


public enum AdjustmentType {
    TAX_ON_TOP,
    MANUAL_DISCOUNT,
    COUPON,
    DELIVERY;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }
}
