package app.printing.tspl

import barcode.Label
import java.io.ByteArrayOutputStream

/**
 * ESC/POS encoder: the label canvas, cut to the head width, as one GS v 0 raster image per copy,
 * then the paper feed and an optional cut. Printer-drawn codes are not used in this language.
 */
object EscPosEncoder : LabelEncoder {
    override fun encode(label: Label, copies: Int, options: PrinterOptions): ByteArray {
        val canvas = label.canvas
        val widthBytes = minOf(canvas.widthBytes, (options.escposWidthDots + 7) / 8)
        val raster = canvas.rasterBytes()
        return ByteArrayOutputStream().apply {
            write(byteArrayOf(0x1B, 0x40))
            repeat(copies.coerceAtLeast(1)) {
                write(byteArrayOf(0x1D, 0x76, 0x30, 0, widthBytes.toByte(), (widthBytes shr 8).toByte(),
                    canvas.height.toByte(), (canvas.height shr 8).toByte()))
                for (y in 0 until canvas.height) write(raster, y * canvas.widthBytes, widthBytes)
                write(byteArrayOf(0x1B, 0x64, options.escposFeedLines.coerceIn(0, 255).toByte()))
                if (options.escposCut) write(byteArrayOf(0x1D, 0x56, 0x01))
            }
        }.toByteArray()
    }
}
