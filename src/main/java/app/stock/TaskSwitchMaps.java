/*
 * Case tables for switches over TaskStatus and TaskAction, indexed by ordinal. Unlisted constants
 * keep 0, which the switch treats as its default, and a constant missing at run time only skips
 * its own slot.
 */
package app.stock;

public abstract class TaskSwitchMaps {
    public static final int[] $SwitchMap$app$stock$TaskStatus;
    public static final int[] $SwitchMap$app$stock$TaskAction;

    static {
        int[] iArr = new int[TaskStatus.values().length];
        try {
            iArr[TaskStatus.NEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[TaskStatus.TAKEN.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        // Only NEW (1) and TAKEN (2) are mapped, so IN_PROGRESS, DONE and CANCELLED all reach the
        // default branch.
        $SwitchMap$app$stock$TaskStatus = iArr;
        int[] iArr2 = new int[TaskAction.values().length];
        try {
            iArr2[TaskAction.TAKE.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr2[TaskAction.OPEN.ordinal()] = 2;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr2[TaskAction.RELEASE.ordinal()] = 3;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr2[TaskAction.DONE.ordinal()] = 4;
        } catch (NoSuchFieldError e6) {
        }
        $SwitchMap$app$stock$TaskAction = iArr2;
    }
}
