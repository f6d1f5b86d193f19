package barcode

/** A 1-bit label canvas, [width] x [height] dots; a set pixel prints black. */
class LabelBitmap(val width: Int, val height: Int) {
    private val pixels = BooleanArray(width * height)

    /** Bytes per raster row: 8 dots per byte, rounded up. */
    val widthBytes: Int
        get() = (width + 7) / 8

    operator fun get(x: Int, y: Int): Boolean = pixels[y * width + x]

    operator fun set(x: Int, y: Int, black: Boolean) {
        if (x in 0 until width && y in 0 until height) pixels[y * width + x] = black
    }

    /** Rows top to bottom, [widthBytes] bytes each, 1 = black. */
    fun rasterBytes(msbFirst: Boolean = true): ByteArray {
        val out = ByteArray(widthBytes * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (!this[x, y]) continue
                val bit = if (msbFirst) 7 - x % 8 else x % 8
                val i = y * widthBytes + x / 8
                out[i] = (out[i].toInt() or (1 shl bit)).toByte()
            }
        }
        return out
    }
}
