/*
 * Maps MovementType and TaskStatus ordinals to case numbers for switches. Each entry is filled in
 * its own try, so a constant missing at run time leaves just that slot at 0, which the switch
 * treats as its default.
 */
package app.stock;

public abstract class MovementStatusSwitchMaps {
    public static final int[] $SwitchMap$app$stock$MovementType;
    public static final int[] $SwitchMap$app$stock$TaskStatus;

    static {
        int[] iArr = new int[MovementType.values().length];
        try {
            // Case numbers follow this listing, not declaration order: RECEIPT (ordinal 0) gets 1,
            // STOCKTAKE (ordinal 2) gets 2 and RECOUNT (ordinal 1) gets 3.
            iArr[MovementType.RECEIPT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[MovementType.STOCKTAKE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[MovementType.RECOUNT.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[MovementType.PUTAWAY.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr[MovementType.WRITEOFF.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr[MovementType.TRANSFER.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            iArr[MovementType.PICKING.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        $SwitchMap$app$stock$MovementType = iArr;
        // DONE and CANCELLED are not mapped and keep 0, so they fall to the default branch.
        int[] iArr2 = new int[TaskStatus.values().length];
        try {
            iArr2[TaskStatus.NEW.ordinal()] = 1;
        } catch (NoSuchFieldError e8) {
        }
        try {
            iArr2[TaskStatus.TAKEN.ordinal()] = 2;
        } catch (NoSuchFieldError e9) {
        }
        try {
            iArr2[TaskStatus.IN_PROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e10) {
        }
        $SwitchMap$app$stock$TaskStatus = iArr2;
    }
}
