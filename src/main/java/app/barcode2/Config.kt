/*
 * Holds the timing and length thresholds that decide whether buffered keystrokes count as a scan.
 */
package app.barcode2

data class Config(
    val maxIntervalMs: Long,
    val minLength: Int,
    val gsGapToleranceMs: Long,
    val capture: Boolean,
    val idleFlushMs: Long,
    val assemble: Any? = null,
)
