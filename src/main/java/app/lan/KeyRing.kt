package app.lan

/** The keys of one location; keys for the [currentId] day sort first. */
class KeyRing(val locationId: String, currentId: String, keys: ArrayList<DayKey>) {
    /**
     * sortedWith is stable, so keys of the same day keep their given order.
     */
    val keys = keys.sortedWith(KeyComparator(currentId, 0))

    init {
        // An empty ring fails construction with IllegalArgumentException.
        require(this.keys.isNotEmpty()) { "lan key ring is empty" }
    }

    fun findKey(keyId: String): DayKey? =
        keys.firstOrNull { it.id == keyId }
}
