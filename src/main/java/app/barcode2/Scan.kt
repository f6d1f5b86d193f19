/*
 * Value type pairing the raw scanned string with its timing and a manual flag; equality compares
 * all three fields.
 */
package app.barcode2

import app.draw.ScanTiming

data class Scan(
    val raw: String,
    val timing: ScanTiming,
    val manual: Boolean,
)
