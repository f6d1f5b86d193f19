/*
 * Bundles three optional callbacks, two taking one argument and one taking three, behind read-only
 * getters; the constructor's DeliveryActionHandler and ComposeSlot arguments are stored as those
 * function types.
 */
package app.orders2;

import app.barcode.ComposeSlot;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ActionHandlers {
    public static final ActionHandlersCompanion Companion = new ActionHandlersCompanion();
    /**
     * Every slot is null here, so callers of the getters must handle null.
     */
    public static final ActionHandlers empty = new ActionHandlers(null, null, null);
    public final Function1 first;
    public final Function3 second;
    public final Function1 third;

    public ActionHandlers(DeliveryActionHandler first, ComposeSlot second, DeliveryActionHandler third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final Function1 getThird() {
        return this.third;
    }

    public final Function1 getFirst() {
        return this.first;
    }

    public final Function3 getSecond() {
        return this.second;
    }
}
