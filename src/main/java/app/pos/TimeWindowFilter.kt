package app.pos

/**
 * Matches a (reservation, time) pair when the time lies in `(now, end]`, or when `now` is inside
 * the reservation's slot window.
 */
public class TimeWindowFilter(private val nowMillis: Long, private val endMillis: Long) : (Pair<Reservation, Long>) -> Boolean {
    override fun invoke(entry: Pair<Reservation, Long>): Boolean {
        val (reservation, time) = entry
        // The lower bound is exclusive: with now 1000, time 1000 fails and 1001 passes.
        return nowMillis + 1 <= time && time <= endMillis ||
            BookingRules.isWithinSlot(nowMillis, reservation.start, reservation.durationMinutes.toInt())
    }
}
