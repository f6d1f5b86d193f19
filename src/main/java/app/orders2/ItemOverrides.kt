package app.orders2

/** The lines' last seen workflow statuses ([OrderRepository.lineStatuses]), so a status change raises one item event. */
object ItemOverrides {
    /** Records [status] for the order's line [lineKey]; gives the status it had before when that differs, else null. */
    fun track(seen: MutableMap<String, String>, orderId: String, lineKey: String, status: String): String? =
        seen.put("$orderId#$lineKey", status)?.takeIf { it != status }
}
