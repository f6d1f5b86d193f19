/*
 * Lookup table that maps each ElementType ordinal to a case number from 1 to 8, for switches over
 * ElementType. Each entry is set in its own try block, so a constant missing at run time leaves
 * its slot at 0 instead of failing class load.
 */
package app.tsd;

import barcode.gs1.ElementType;

public abstract class ItemKindSwitch {
    public static final int[] $SwitchMap$barcode$gs1$ScanKind;

    static {
        // The array is sized to the current ElementType count; slots that are never assigned stay
        // 0, which no case number uses.
        int[] map = new int[ElementType.values().length];
        try {
            map[ElementType.INVALID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ElementType.CELL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ElementType.SESSION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ElementType.TASK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ElementType.PLACE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[ElementType.WEIGHT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[ElementType.MARKING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[ElementType.GS1.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$barcode$gs1$ScanKind = map;
    }

    public ItemKindSwitch() {
        super();
    }
}
