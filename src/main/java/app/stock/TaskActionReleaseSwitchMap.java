/*
 * Case table for switches over TaskAction that covers only RELEASE (1) and DONE (2). TAKE and OPEN
 * stay 0 and reach the default branch.
 */
package app.stock;

public abstract class TaskActionReleaseSwitchMap {
    public static final int[] $SwitchMap$app$stock$TaskAction;

    static {
        int[] iArr = new int[TaskAction.values().length];
        try {
            iArr[TaskAction.RELEASE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[TaskAction.DONE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$app$stock$TaskAction = iArr;
    }
}
