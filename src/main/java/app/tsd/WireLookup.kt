/*
 * Maps a wire string to the MoveType whose wire value equals it, else null.
 */
package app.tsd

internal object WireLookup {
    fun fromWire(s: String): MoveType? = MoveType.entries.find { it.wire == s }
}
