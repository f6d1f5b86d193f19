/*
 * Builds three ordinal-to-case tables once when the class loads: one for PickingStep, one for
 * PrintTarget from the print package, and one for OrderState. Each listed constant gets its
 * position in the list, counting from 1, and any unlisted slot stays 0. Each table is sized from
 * its enum's values() at load time, so the case numbers hold even if the enum's declaration order
 * differs.
 */
package app.picking;

import print.PrintTarget;

public abstract class EnumSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Constants missing from an enum at run time are skipped.
        int[] iArr = new int[PickingStep.values().length];
        try {
            // PickingStep steps: ROUTE is 1, PLACES is 2 and CHECK is 3.
            iArr[PickingStep.ROUTE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[PickingStep.PLACES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[PickingStep.CHECK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
        // PrintTarget has two cases here: DEVICE is 1 and PC_QUEUE is 2.
        int[] iArr2 = new int[PrintTarget.values().length];
        try {
            iArr2[PrintTarget.DEVICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[PrintTarget.PC_QUEUE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = iArr2;
        // OrderState runs from NEW at 1 through CANCELLED at 7; for example, CHECKED always yields
        // 5 whatever its ordinal.
        int[] iArr3 = new int[OrderState.values().length];
        try {
            iArr3[OrderState.NEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderState.PICKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderState.PICKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderState.CHECKING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderState.CHECKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderState.HANDED_OVER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[OrderState.CANCELLED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$2 = iArr3;
    }
}
