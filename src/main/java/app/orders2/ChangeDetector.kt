package app.orders2

object ChangeDetector {
    /** True when [changedStatus] differs from the entry's status and from its non-empty previous status. */
    fun isChanged(entry: OrderStatusEntry, changedStatus: String?): Boolean {
        if (changedStatus == null) return false
        val changed = changedStatus.trim().lowercase()
        if (changed.isEmpty()) return false
        if (changed == entry.status.trim().lowercase()) return false
        // A missing previous status means no change. Comparisons ignore case and surrounding
        // spaces, so "Ready " equals "ready".
        val from = entry.fromStatus?.trim()?.lowercase() ?: return false
        return from.isNotEmpty() && changed != from
    }
}
