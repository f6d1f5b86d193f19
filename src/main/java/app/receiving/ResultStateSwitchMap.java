/*
 * Maps each ResultState ordinal to a switch case number that follows the order SHORT, OVER, EXTRA,
 * WAITING, UNKNOWN, MATCH rather than declaration order. Each store sits in its own try, so a
 * constant missing at run time leaves its slot at 0 instead of stopping class setup.
 */
package app.receiving;

public abstract class ResultStateSwitchMap {
    public static final int[] $SwitchMap$app$receiving$ResultState;

    static {
        int[] iArr = new int[ResultState.values().length];
        try {
            iArr[ResultState.SHORT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[ResultState.OVER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[ResultState.EXTRA.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[ResultState.WAITING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[ResultState.UNKNOWN.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[ResultState.MATCH.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        // For example, WAITING has ordinal 0 and gets 4, and MATCH has ordinal 2 and gets 6, so by
        // ordinal the array reads 4, 1, 6, 2, 3, 5.
        $SwitchMap$app$receiving$ResultState = iArr;
    }
}
