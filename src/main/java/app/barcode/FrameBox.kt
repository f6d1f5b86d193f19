package app.barcode

import android.graphics.Rect

/** A code's bounding box in upright frame pixels. */
internal data class FrameBox(val left: Float, val top: Float, val width: Float, val height: Float) {
    constructor(rect: Rect) : this(rect.left.toFloat(), rect.top.toFloat(), rect.width().toFloat(), rect.height().toFloat())
}
