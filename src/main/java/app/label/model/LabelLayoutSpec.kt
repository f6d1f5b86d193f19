package app.label.model

import app.label.format.LabelFormat
import app.print.model.PaperKind

/** A label template as `parseLabelTemplate` reads it: the paper sizes, the blocks' formats per paper and each block's layout (sizes in mm). */
data class LabelLayoutSpec(
    val version: Int,
    val sizePresets: List<SizePreset>,
    val formats: Map<PaperKind, LabelFormat>,
    val boxPaddingMm: Double,
    val name: NameBlock,
    val meta: JoinBlock,
    val price: PriceBlock,
    val barcode: BarcodeBlock,
    val qr: QrBlock,
    val foot: FootBlock,
    /** The blocks' names in the order they are laid out. */
    val order: List<String>,
)

/** A label size the template offers. */
data class SizePreset(val widthMm: Double, val id: String, val label: String, val heightMm: Double)

data class NameBlock(val fontMm: Double, val bold: Boolean, val lineHeight: Double, val maxHeightMm: Double)

/** A line of [fields] joined with [join]. */
data class JoinBlock(val fields: List<String>, val join: String, val fontMm: Double)

data class PriceBlock(
    val fontMm: Double,
    val bold: Boolean,
    val lineHeight: Double,
    val marginMm: Double,
    val markText: String,
    val markFontMm: Double,
)

data class BarcodeBlock(val marginMm: Double, val hriFontMm: Double, val barHeightMm: Double, val maxModuleDots: Int)

data class QrBlock(val heightMm: Double, val marginMm: Double)

data class FootBlock(
    val fields: List<String>,
    val join: String,
    val expiryPrefix: String,
    val fontMm: Double,
    val marginTopMm: Double,
)
