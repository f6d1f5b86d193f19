/*
 * Pairs a cell's expected and counted quantities per product with progress flags, and lists
 * mismatches only after counting is done.
 */
package app.tsd.ui

import kotlin.math.abs

data class CellCountRow(
    val code: String,
    val expected: Map<String, Double>,
    val counted: Map<String, Double>,
    val started: Boolean,
    val done: Boolean,
) {
    /** (productId, expected, counted) for every product whose counts differ, once the cell is done. */
    val differences: List<Triple<String, Double, Double>>
        get() = if (!done) emptyList()
        else (expected.keys + counted.keys)
            .sorted()
            .mapNotNull { productId ->
                val exp = expected[productId] ?: 0.0
                val cnt = counted[productId] ?: 0.0
                // The 1e-9 tolerance ignores floating-point noise; with expected 3.0 and nothing
                // counted, (id, 3.0, 0.0) is reported.
                if (abs(exp - cnt) > 1e-9) {
                    Triple(productId, exp, cnt)
                } else {
                    null
                }
            }
}
