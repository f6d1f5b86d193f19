/*
 * Payment methods, each with a lowercase wire string returned by getWire, so GIFTCARD maps to
 * "giftcard"; entries lists the five constants in declaration order.
 */
package app.orders2;

import kotlin.enums.EnumEntries;

public enum PaymentMethod {
    CASH("cash"),
    CARD("card"),
    OTHER("other"),
    GIFTCARD("giftcard"),
    DEBT("debt");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String wire;

    public final String getWire() {
        return this.wire;
    }

    PaymentMethod(String wire) {
        this.wire = wire;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
