package com.lanmevia.waiter

import androidx.compose.runtime.State
import app.pos.BookingRules
import app.pos.Reservation
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TableView

/** Per-table next-reservation label for the floor plan, derived locally from the cached [tableRsv] map:
 *  the earliest reservation of the table starting within the next 180 minutes; null when there is none. */
class MainActivityOnCreate1_1_8_19(
    private val tableRsv: State<Map<String, List<Reservation>>>,
    private val strings: Strings,
    private val activity: MainActivity,
) : (TableView) -> String? {
    /**
     * Window is strictly after now and up to 180 minutes ahead: at 12:00, a 12:00 booking is
     * skipped and a 15:00 one is shown.
     */
    override fun invoke(t: TableView): String? {
        // A location with no cached entry gives an empty list, so the result is null.
        val list = tableRsv.value[t.locationId].orEmpty()
        val codeId = t.codeId
        val now = System.currentTimeMillis()
        // An empty codeId never matches, so it yields null without filtering.
        val r = if (codeId.isEmpty()) null else list
            .filter { it.codeId == codeId && it.status !in BookingRules.closedStatuses }
            // The start is an ISO timestamp; one that does not parse never matches.
            .mapNotNull { rsv -> BookingRules.parseIsoMillis(rsv.start)?.let { rsv to it } }
            .filter { it.second > now }
            .filter { it.second <= now + 180 * 60_000L }
            .minByOrNull { it.second }
        return r?.let { (rsv, start) ->
            strings.floor.tableReservation
                .replace("{time}", activity.localHm(start))
                .replace("{n}", "${rsv.partySize}")
        }
    }
}
