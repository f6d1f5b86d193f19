/*
 * Builds two ordinal-to-case lookup tables filled once when the class loads. The first is for
 * PickingWire and the second for LineAction, so a switch over either enum can branch on a small
 * int. Each table has one slot per constant in the enum's current values(). Listed constants get
 * consecutive numbers from 1, and any slot left unset stays 0.
 */
package app.picking;

public abstract class ActionSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Constants missing from an enum at run time are skipped.
        int[] iArr = new int[PickingWire.values().length];
        try {
            // The table is read as table[x.ordinal()] and gives the case number, not the ordinal:
            // ACCEPT_SHORT gives 1 and REJECT_SUBSTITUTE gives 4, whatever their positions in the
            // enum.
            iArr[PickingWire.ACCEPT_SHORT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[PickingWire.CANCEL_LINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[PickingWire.ACCEPT_SUBSTITUTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[PickingWire.REJECT_SUBSTITUTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // The table is assigned only after all four entries are attempted, so readers never see it
        // half filled.
        $EnumSwitchMapping$0 = iArr;
        // Sized separately from the first table, so the two enums can have different lengths; PICK
        // maps to 1 through RESOLVE to 6.
        int[] iArr2 = new int[LineAction.values().length];
        try {
            iArr2[LineAction.PICK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[LineAction.UNPICK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[LineAction.SHORT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[LineAction.SUBSTITUTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[LineAction.CHECK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[LineAction.RESOLVE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = iArr2;
    }
}
