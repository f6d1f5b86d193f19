package app.printing.tspl

import barcode.Label
import barcode.PlacedLinear
import barcode.PlacedQr
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt
import app.symbology.Symbology

/**
 * TSPL encoder: the label canvas is sent as one BITMAP, the barcodes and QR codes as
 * printer-drawn BARCODE/QRCODE commands on top of it, with CRLF line endings and
 * `PRINT 1,copies` at the end.
 */
object TsplEncoder : LabelEncoder {

    private fun ByteArrayOutputStream.line(s: String) {
        write((s + "\r\n").toByteArray(Charsets.US_ASCII))
    }

    override fun encode(label: Label, copies: Int, options: PrinterOptions): ByteArray {
        return ByteArrayOutputStream().apply {
            // Label size in mm, rounded to one decimal place
            line(
                "SIZE ${HexNumbers.formatNumber((label.widthMm * 10).roundToInt() / 10.0)} mm," +
                    "${HexNumbers.formatNumber((label.heightMm * 10).roundToInt() / 10.0)} mm",
            )
            line("GAP ${HexNumbers.formatNumber(options.gapMm)} mm,0 mm")
            line("DIRECTION 1,0")
            line("REFERENCE 0,0")
            line("DENSITY ${options.density.coerceIn(0, 15)}")
            line("SPEED ${options.speed.coerceIn(1, 12)}")
            line("CLS")

            // Image canvas first (offset 0,0); the barcode graphics are drawn on top at their
            // own coordinates.
            write(
                "BITMAP 0,0,${label.canvas.widthBytes},${label.canvas.height},0,".toByteArray(Charsets.US_ASCII),
            )
            write(label.canvas.rasterBytes(msbFirst = true))
            write("\r\n".toByteArray(Charsets.US_ASCII))

            if (!label.itemsHidden) {
                label.items.forEach { item ->
                    when (item) {
                        is PlacedLinear -> {
                            val type = when (item.code.symbology) {
                                Symbology.EAN13 -> "EAN13"
                                Symbology.EAN8 -> "EAN8"
                                Symbology.UPCA -> "UPCA"
                                else -> "128"
                            }
                            // Quotes in the data are escaped the TSPL way (\["]).
                            line(
                                "BARCODE ${item.x},${item.y},\"$type\"," +
                                    "${item.barHeight},${if (item.hri) 2 else 0},0," +
                                    "${item.moduleDots},${item.moduleDots}," +
                                    "\"${item.code.value.replace("\"", "\\[\"]")}\"",
                            )
                        }
                        is PlacedQr -> line(
                            "QRCODE ${item.x},${item.y},M,${item.moduleDots},A,0," +
                                "\"${item.qr.value.replace("\"", "\\[\"]")}\"",
                        )
                    }
                }
            }

            line("PRINT 1,${copies.coerceAtLeast(1)}")
        }.toByteArray()
    }
}
