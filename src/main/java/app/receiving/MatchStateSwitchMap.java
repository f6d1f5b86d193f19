/*
 * Maps each MatchState ordinal to a switch case number, 1 to 3 in declaration order, giving the
 * array 1, 2, 3. Each store is guarded, so a constant missing at run time leaves its slot at 0.
 */
package app.receiving;

public abstract class MatchStateSwitchMap {
    public static final int[] $SwitchMap$app$receiving$MatchState;

    static {
        int[] iArr = new int[MatchState.values().length];
        try {
            iArr[MatchState.MATCHED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[MatchState.AMBIGUOUS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[MatchState.NEW.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$receiving$MatchState = iArr;
    }
}
