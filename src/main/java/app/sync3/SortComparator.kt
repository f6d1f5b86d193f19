package app.sync3

// Mode 0: expired lots first; mode 1: latest accumulator first; otherwise keys in descending order.
class SortComparator(
    private val mode: Int
) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (mode) {
        // Expired maps to 0 and sorts first; other statuses tie and keep their order under a
        // stable sort.
        0 -> compareValues(
            if ((a as LotHint).urgency == "expired") 0 else 1,
            if ((b as LotHint).urgency == "expired") 0 else 1
        )
        // Arguments are swapped, so the larger at comes first.
        1 -> compareValues(
            ((b as Map.Entry<*, *>).value as Acc).at,
            ((a as Map.Entry<*, *>).value as Acc).at
        )
        else -> compareValues(
            (b as Map.Entry<*, *>).key as String?,
            (a as Map.Entry<*, *>).key as String?
        )
    }
}
