package app.printing.tspl

import kotlinx.serialization.Serializable

/**
 * Printer configuration: the printer language plus the label and print-head parameters used by
 * the encoders.
 */
@Serializable
data class PrinterOptions(
    val language: Language,
    val dpi: Int = 203,
    /** Printable head width in dots for ESC/POS raster mode. */
    val escposWidthDots: Int = 384,
    /** Vertical gap between labels in mm, emitted as "GAP". */
    val gapMm: Double = 2.0,
    val density: Int = 8, // darkness 0 (light) .. 15 (dark)
    val speed: Int = 4,   // print speed
    /** Whether printer-native codes are used; off by default. */
    val nativeCodes: Boolean = false,
    /** Lines of paper fed after an ESC/POS job. */
    val escposFeedLines: Int = 3,
    /** Whether an ESC/POS job ends with a cut. */
    val escposCut: Boolean = false,
)
