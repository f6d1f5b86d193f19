/*
 * Builds a table once, when the class loads, indexed by AdjustmentType ordinal. It gives
 * TAX_ON_TOP through DELIVERY the case numbers 1 to 4 in the order written.
 */
package app.bill;

/** Maps AdjustmentType ordinals to switch case numbers. */
public abstract class AdjustmentTypeOrdinals {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[AdjustmentType.values().length];
        // Each store sits in its own try, so a constant missing at run time leaves only its slot
        // at 0 and class loading still succeeds.
        try {
            mapping[AdjustmentType.TAX_ON_TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdjustmentType.MANUAL_DISCOUNT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdjustmentType.COUPON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdjustmentType.DELIVERY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
