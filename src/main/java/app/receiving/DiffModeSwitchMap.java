/*
 * Maps each DiffMode ordinal to a switch case number, 1 to 3 in declaration order, giving the
 * array 1, 2, 3. A constant missing at run time leaves its slot at 0.
 */
package app.receiving;

public abstract class DiffModeSwitchMap {
    public static final int[] $SwitchMap$app$receiving$DiffMode;

    static {
        int[] iArr = new int[DiffMode.values().length];
        try {
            iArr[DiffMode.LINES.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[DiffMode.PLAN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[DiffMode.DIFF.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$receiving$DiffMode = iArr;
    }
}
