/*
 * Maps each CheckKind and Severity ordinal to a 1-based case number. A switch over either enum can
 * then look up its branch in an int array instead of using the ordinals directly. Both arrays are
 * filled once, in the static initialiser.
 */
package app.lint;

public abstract class SwitchMaps {
    public static final int[] $SwitchMap$app$lint$CheckKind;
    public static final int[] $SwitchMap$app$lint$Severity;

    static {
        // The array is sized from values(), so every ordinal has a slot. For example, GS_OK at
        // ordinal 3 gets case 4.
        int[] kinds = new int[CheckKind.values().length];
        // Each assignment sits in its own try. A constant missing at run time then fails only its
        // own entry, with NoSuchFieldError, and leaves that slot at 0 while the others are still
        // filled.
        try {
            kinds[CheckKind.SOURCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[CheckKind.LAYOUT_FIXED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[CheckKind.NOT_MARKING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[CheckKind.GS_OK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[CheckKind.GS_RESTORED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[CheckKind.GS_MISSING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[CheckKind.SPEED_OK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[CheckKind.SPEED_SLOW.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[CheckKind.GS_HOWTO.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$lint$CheckKind = kinds;
        // Same scheme for Severity: WARN, at ordinal 2, maps to case 3.
        int[] severities = new int[Severity.values().length];
        try {
            severities[Severity.OK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            severities[Severity.INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            severities[Severity.WARN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            severities[Severity.FAIL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$lint$Severity = severities;
    }
}
