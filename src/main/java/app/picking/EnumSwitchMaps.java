package app.picking;

import app.output.OutputTarget;

/**
 * Maps enum ordinals to fixed case numbers, so switches keep working if constants are reordered.
 * Unmapped entries stay 0.
 */
public abstract class EnumSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Constants missing from an enum at run time are skipped.
        int[] iArr = new int[PickingMode.values().length];
        try {
            // ROUTE is 1, PLACES is 2 and CHECK is 3. Switches rely on these numbers, so
            // renumbering needs matching switch changes.
            iArr[PickingMode.ROUTE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[PickingMode.PLACES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[PickingMode.CHECK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
        int[] iArr2 = new int[OutputTarget.values().length];
        try {
            iArr2[OutputTarget.DEVICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[OutputTarget.PC_QUEUE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = iArr2;
        // Order statuses map to 1 through 7 in the order listed. Any status not listed stays 0 and
        // falls to the default case.
        int[] iArr3 = new int[OrderStatus.values().length];
        try {
            iArr3[OrderStatus.NEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderStatus.PICKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderStatus.PICKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderStatus.CHECKING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderStatus.CHECKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderStatus.HANDED_OVER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderStatus.CANCELLED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$2 = iArr3;
    }
}
