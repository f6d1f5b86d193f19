/*
 * A two-valued enum, ROUTE and CHECK, whose constants are exposed as an EnumEntries list built
 * once from values().
 */
package app.picking;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RouteCheckKind {
    ROUTE,
    CHECK;

    private static final EnumEntries<RouteCheckKind> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RouteCheckKind> getEntries() {
        return $ENTRIES;
    }
}
