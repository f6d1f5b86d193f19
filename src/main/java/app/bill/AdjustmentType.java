package app.bill;

import A8.U2_2;

public enum AdjustmentType {
    TAX_ON_TOP,
    MANUAL_DISCOUNT,
    COUPON,
    DELIVERY;

    /**
     * Computed once at class load; getEntries returns this same object every call.
     */
    private static final Ea.a_2 ENTRIES = U2_2.a(values());

    public static Ea.a_2 getEntries() {
        return ENTRIES;
    }
}
