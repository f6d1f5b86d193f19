/*
 * Builds three tables once, when the class loads. Each is indexed by an enum's ordinal and turns
 * PrintTarget, Language or PrintJobStatus constants into 1-based case numbers for switch
 * statements.
 */
package app.items;

import app.queue.PrintJobStatus;
import app.printing.tspl.Language;
import print.PrintTarget;

/** Maps enum ordinals to switch case numbers. */
public abstract class PrintingSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Table 0 maps DEVICE to 1 and PC_QUEUE to 2. Any other PrintTarget slot stays 0, which
        // matches no case.
        int[] destinations = new int[PrintTarget.values().length];
        // Each store is wrapped on its own, so a constant absent at run time raises
        // NoSuchFieldError only for its own slot, which stays 0; the other slots still fill.
        try {
            destinations[PrintTarget.DEVICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            destinations[PrintTarget.PC_QUEUE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = destinations;
        // Table 1 numbers ESCPOS, TSPL, ZPL and CPCL as 1 to 4. For example,
        // languages[Language.TSPL.ordinal()] is 2, whatever TSPL's own ordinal is.
        int[] languages = new int[Language.values().length];
        try {
            languages[Language.ESCPOS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            languages[Language.TSPL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            languages[Language.ZPL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            languages[Language.CPCL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = languages;
        // Table 2 runs from QUEUED as 1 to UNCERTAIN as 6, in the order written here rather than
        // the enum's declaration order.
        int[] statuses = new int[PrintJobStatus.values().length];
        try {
            statuses[PrintJobStatus.QUEUED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statuses[PrintJobStatus.SENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statuses[PrintJobStatus.DONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statuses[PrintJobStatus.QUEUED_ON_PC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statuses[PrintJobStatus.FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            statuses[PrintJobStatus.UNCERTAIN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = statuses;
    }
}
