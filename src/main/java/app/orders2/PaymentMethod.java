package app.orders2;

import app.camera.EnumEntries;
import app.enums.EntryList;

public enum PaymentMethod {
    CASH("cash"),
    CARD("card"),
    OTHER("other"),
    GIFTCARD("giftcard"),
    DEBT("debt");

    private static final EntryList entries = EnumEntries.enumEntries(values());
    public static final PaymentMethodCompanion Companion = new PaymentMethodCompanion();
    /**
     * wire is the lowercase string each constant carries, e.g. GIFTCARD uses "giftcard"; renaming
     * a constant leaves it unchanged.
     */
    private final String wire;

    public final String getWire() {
        return this.wire;
    }

    PaymentMethod(String wire) {
        this.wire = wire;
    }

    public static EntryList getEntries() {
        return entries;
    }
}
