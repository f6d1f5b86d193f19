package app.print.model

/** How a label is laid out: the paper, its size in mm, the layout of that paper and the font scale. */
data class PrintRequest(
    val template: PaperKind,
    val widthMm: Double,
    val heightMm: Double,
    val layout: LabelLayout,
    val fontScale: Float,
)
