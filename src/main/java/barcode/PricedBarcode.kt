/*
 * Draws a price string with an optional caption, centred horizontally inside a slot. The bar width
 * comes from the module scale and the layout's price line-height scale. The element width adds
 * padding on both sides. renderContext.spec must be a LabelLayoutSpec, or both casts throw.
 */
package barcode

import app.camera.Canvas2
import app.label.model.LabelLayoutSpec
import work.model.RenderContext
import kotlin.math.ceil

class PricedBarcode(
    private val renderContext: RenderContext,
    private val price: String,
    private val caption: String?,
    private val moduleScale: Float,
    private val captionSize: Float,
    private val captionGap: Int,
    private val padding: Int,
) : BarcodeElement() {

    /**
     * Rounded up so fractional widths never shrink the text area, e.g. 10 × 1.25 = 12.5 gives 13.
     */
    private val barWidth = ceil(moduleScale * (renderContext.spec as LabelLayoutSpec).price.lineHeightScale).toInt()

    override val width: Int
        get() = barWidth + padding * 2

    override fun draw(canvas: Canvas2, x: Int, y: Int, slot: Int, lines: ArrayList<LineLayout>) {
        val lookup = renderContext.textRenderer
        val spec = renderContext.spec as LabelLayoutSpec
        val priceBitmap = lookup.renderTextBitmap(price, moduleScale, spec.price.bold, barWidth)
        val captionBitmap = caption?.let { lookup.renderTextBitmap(it, captionSize, spec.price.bold, ceil(captionSize * 1.1f).toInt()) }
        // The gap is counted only when a caption exists, so a price alone is centred without
        // trailing space.
        val captionSlot = captionBitmap?.let { it.width + captionGap } ?: 0
        val priceWidth = priceBitmap.width
        val totalWidth = priceWidth + captionSlot
        // Integer division centres the pair, e.g. slot 100 and total 60 give x + 20. A total wider
        // than the slot puts the origin left of x.
        val originX = x + (slot - totalWidth) / 2
        val originY = y + padding

        canvas.drawItem(originX, originY, priceBitmap)
        // The caption sits to the right of the price, top-aligned at the same padded y.
        captionBitmap?.let { canvas.drawItem(originX + priceWidth + captionGap, originY, it) }
    }
}
