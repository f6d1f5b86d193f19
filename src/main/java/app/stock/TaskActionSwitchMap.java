/*
 * Maps every TaskAction ordinal to a case number from 1 to 4 in declaration order; for example,
 * RELEASE at ordinal 2 gets 3. Each assignment is guarded, so a constant missing at run time only
 * leaves its own slot at 0.
 */
package app.stock;

public abstract class TaskActionSwitchMap {
    public static final int[] $SwitchMap$app$stock$TaskAction;

    static {
        int[] iArr = new int[TaskAction.values().length];
        try {
            iArr[TaskAction.TAKE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[TaskAction.OPEN.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[TaskAction.RELEASE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[TaskAction.DONE.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        $SwitchMap$app$stock$TaskAction = iArr;
    }
}
