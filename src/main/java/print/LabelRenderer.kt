package print

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.print.model.PrintRequest
import app.print.model.PrintTask
import app.symbology.Symbology
import barcode.Label
import barcode.LabelBitmap
import barcode.LinearCode
import barcode.PlacedLinear
import com.google.zxing.oned.Code128Writer
import com.google.zxing.oned.EAN13Writer
import kotlin.math.roundToInt

/**
 * Lays a [PrintTask] out on a label of the request's size at 203 dpi (8 dots a mm): the texts are
 * drawn on the canvas, the barcode is left to the printer (EAN-13 for 13 digits, else Code 128).
 */
object LabelRenderer {
    private const val DOTS_PER_MM = 8

    fun render(task: PrintTask, request: PrintRequest): Label {
        val width = (request.widthMm * DOTS_PER_MM).roundToInt()
        val height = (request.heightMm * DOTS_PER_MM).roundToInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
        val base = 24f * request.fontScale
        var y = 4f
        fun line(text: String?, size: Float, bold: Boolean) {
            if (text.isNullOrEmpty()) return
            paint.textSize = size
            paint.isFakeBoldText = bold
            y += size
            canvas.drawText(text, 8f, y, paint)
            y += 4f
        }
        line(task.title, base * task.textSize / 500f, true)
        val price = listOfNotNull(task.price, task.unit).joinToString(" / ").takeIf { task.price != null }
        line(price, if (request.layout.priceLarge) base * 2 else base, true)
        if (request.layout.showBody) line(task.body, base, false)
        line(task.footer, base, false)
        val canvasBits = LabelBitmap(width, height)
        for (py in 0 until height) for (px in 0 until width) {
            // Dark pixels (luma under half) print black.
            val c = bitmap.getPixel(px, py)
            canvasBits[px, py] = Color.alpha(c) > 127 && (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 < 128
        }
        val code = task.barcode
        val items = if (code == null) emptyList() else {
            // EAN13Writer refuses a wrong check digit; such a code goes out as Code 128.
            val eanModules = if (code.length == 13 && code.all { it.isDigit() }) runCatching { EAN13Writer().encode(code) }.getOrNull() else null
            val ean = eanModules != null
            val modules = eanModules ?: Code128Writer().encode(code)
            val top = y.roundToInt() + 8
            listOf(PlacedLinear(8, top, LinearCode(if (ean) Symbology.EAN13 else Symbology.CODE128, code, modules), 2, (height - top - 28).coerceAtLeast(24), task.code != null, 20))
        }
        return Label(request.widthMm, request.heightMm, canvasBits, items)
    }
}
