/*
 * Lookup tables that turn an enum ordinal into a small case number for switches over MovementType
 * and CountCategory. Constants that are not listed map to 0, the default case.
 */
package app.stock;

public abstract class CountCategorySwitchMap {
    public static final int[] $SwitchMap$app$stock$MovementType;
    public static final int[] $SwitchMap$app$stock$CountCategory;

    static {
        int[] iArr = new int[MovementType.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is swallowed so its slot
        // stays 0.
        try {
            // Only RECOUNT is mapped: its ordinal is 1, so the array becomes {0,1,0,0,0,0,0}.
            iArr[MovementType.RECOUNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$stock$MovementType = iArr;
        int[] iArr2 = new int[CountCategory.values().length];
        try {
            iArr2[CountCategory.STOCK.ordinal()] = 1;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr2[CountCategory.UNCOUNTED.ordinal()] = 2;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr2[CountCategory.DIFF.ordinal()] = 3;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr2[CountCategory.EXPIRY.ordinal()] = 4;
        } catch (NoSuchFieldError e5) {
        }
        $SwitchMap$app$stock$CountCategory = iArr2;
    }
}
