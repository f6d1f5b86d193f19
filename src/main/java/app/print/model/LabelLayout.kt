package app.print.model

/** Where a paper's texts go: the price large ([priceLarge]) for shelf labels, the body text for warehouse ones. */
data class LabelLayout(val priceLarge: Boolean, val showBody: Boolean) {
    companion object {
        /** The layout of [kind]. */
        fun formatFor(kind: PaperKind): LabelLayout = when (kind) {
            PaperKind.PRICE -> LabelLayout(priceLarge = true, showBody = false)
            PaperKind.WAREHOUSE -> LabelLayout(priceLarge = false, showBody = true)
        }
    }
}
