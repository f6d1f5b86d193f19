/*
 * Maps each ReportSection ordinal to a case number from 1 to 3 in declaration order. A constant
 * missing at run time leaves its slot at 0 instead of failing class setup.
 */
package app.stock;

public abstract class ReportSectionSwitchMap {
    public static final int[] $SwitchMap$app$stock$ReportSection;

    static {
        int[] iArr = new int[ReportSection.values().length];
        try {
            iArr[ReportSection.TASKS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ReportSection.JOURNAL.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[ReportSection.REPORTS.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$app$stock$ReportSection = iArr;
    }
}
