/*
 * Finds the CellStatus whose wire value equals the input, otherwise returns null.
 */
package app.tsd

fun fromWire(value: String?): CellStatus? =
    CellStatus.entries.firstOrNull { it.wire == value }
