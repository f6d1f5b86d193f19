/*
 * Names the three picking steps, ROUTE, PLACES and CHECK, in declaration order.
 */
package app.picking;


public enum PickingStep {
    ROUTE,
    PLACES,
    CHECK;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(PickingStep.values());

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }
}
