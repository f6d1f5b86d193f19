/*
 * Lists scan outcomes, each paired with a wire string that getWire returns. The wire string is the
 * constant name in lower case with hyphens for underscores, so MARKING_TAKEN maps to
 * "marking-taken".
 */
package app.scan;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScanStatus {
    OK("ok"),
    DUPLICATE("duplicate"),
    NOT_FOUND("not-found"),
    EXTRA("extra"),
    OVER_PLAN("over-plan"),
    MARKING_WRONG("marking-wrong"),
    MARKING_TAKEN("marking-taken"),
    MARKING_INCOMPLETE("marking-incomplete"),
    CELL_WRONG("cell-wrong"),
    CELL_REQUIRED("cell-required"),
    BATCH_REQUIRED("batch-required"),
    EXPIRED("expired"),
    FEFO("fefo"),
    BLOCKED("blocked"),
    PRODUCT_OK("product-ok"),
    PRODUCT_QTY("product-qty"),
    PRICE_CHECK("price-check"),
    IMAGE_ONLY("image-only"),
    NO_STOCK("no-stock"),
    TASK_OK("task-ok"),
    UNKNOWN("unknown"),
    EMPTY("empty"),
    BACKEND_ERROR("backend-error"),
    NO_TASK("no-task"),
    WRONG_ITEM("wrong-item"),
    WRONG_CELL("wrong-cell"),
    NOT_PRINTED("not-printed");

    private final String wire;
    public static final ScanStatusCompanion Companion;
    private static final EnumEntries<ScanStatus> $ENTRIES;

    ScanStatus(String wire) {
        this.wire = wire;
    }

    public final String getWire() {
        return this.wire;
    }

    public static EnumEntries<ScanStatus> getEntries() {
        return $ENTRIES;
    }

    static {
        // Enum constants are built before this block runs, so values() already holds all of them
        // in declaration order. Reordering constants changes this order and their ordinals.
        $ENTRIES = EnumEntriesKt.enumEntries(values());
        Companion = new ScanStatusCompanion();
    }
}
