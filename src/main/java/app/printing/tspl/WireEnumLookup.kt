package app.printing.tspl

/** Finds the {@link Language} whose {@link Language#wire} string equals [wire], or null. */
internal object WireEnumLookup {
    /**
     * Exact, case-sensitive match. If several entries share a wire string, the first one declared
     * wins.
     */
    fun findByWire(wire: String): Language? = Language.entries.firstOrNull { it.wire == wire }
}
