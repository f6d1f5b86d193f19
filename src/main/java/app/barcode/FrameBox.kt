package app.barcode

import android.graphics.Rect

/** A code's bounding box in upright frame pixels. */
data class FrameBox(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    constructor(rect: Rect) : this(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat())

    val width: Float get() = right - left
    val height: Float get() = bottom - top
}
