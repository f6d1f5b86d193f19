package app.tsd;

import barcode.gs1.ScanKind;

public abstract class ItemKindSwitch {
    public static final int[] $SwitchMap$barcode$gs1$ScanKind;

    static {
        int[] map = new int[ScanKind.values().length];
        try {
            map[ScanKind.INVALID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ScanKind.CELL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ScanKind.SESSION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ScanKind.TASK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ScanKind.PLACE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[ScanKind.WEIGHT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[ScanKind.MARKING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[ScanKind.GS1.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$barcode$gs1$ScanKind = map;
    }

    public ItemKindSwitch() {
        super();
    }
}
