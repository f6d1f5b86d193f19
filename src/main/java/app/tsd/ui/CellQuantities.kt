package app.tsd.ui

import java.io.File
import kotlin.math.roundToLong

/** Quantities are kept to three decimals (grams of a kilogram), so sums carry no float noise. */
fun roundQty(value: Double): Double = (value * 1000.0).roundToLong() / 1000.0

fun Double.round(): Double = roundQty(this)

/** A negative quantity counts as none. */
fun Double.nonNegative(): Double = if (this > 0.0) this else 0.0

/**
 * Orders cells (or their codes, or quantities by cell) as the floor does: codes missing from
 * [cells] first, then by route order (cells without one after), then by code with digit runs
 * compared as numbers, so A-2 comes before A-10.
 */
fun <T> naturalCellOrder(cells: Map<String, CellInfo>): Comparator<T> {
    fun codeOf(item: T): String = when (item) {
        is CellInfo -> item.code
        is CellQty -> item.code
        else -> item.toString()
    }
    return compareBy<T>({ codeOf(it) in cells }, { cells[codeOf(it)]?.routeOrder ?: Int.MAX_VALUE })
        .then { a, b -> compareCodes(codeOf(a), codeOf(b)) }
}

private fun compareCodes(a: String, b: String): Int {
    val parts = Regex("\\d+|\\D+")
    val left = parts.findAll(a).map { it.value }.toList()
    val right = parts.findAll(b).map { it.value }.toList()
    for (i in 0 until minOf(left.size, right.size)) {
        val x = left[i]
        val y = right[i]
        val c = if (x[0].isDigit() && y[0].isDigit()) compareValues(x.toBigInteger(), y.toBigInteger()) else x.compareTo(y)
        if (c != 0) return c
    }
    return left.size - right.size
}

/** Writes [text] through a sibling .tmp file moved over this one, so a crash never leaves half a file. */
fun File.atomicWriteText(text: String): Result<Unit> = runCatching {
    parentFile?.mkdirs()
    val tmp = File(parentFile, "$name.tmp")
    tmp.writeText(text)
    if (!tmp.renameTo(this)) {
        delete()
        if (!tmp.renameTo(this)) throw java.io.IOException("cannot replace $this")
    }
}
