/*
 * Builds one ZPL job for a label as UTF-8 bytes. It writes a header with width, length, home,
 * darkness and speed, then the whole canvas as a hex graphic field, then printer-drawn barcodes
 * and QR codes placed over it unless the items are hidden, and finally the copy count.
 */
package app.printing.tspl

import barcode.Label
import barcode.PlacedLinear
import barcode.PlacedQr
import app.symbology.Symbology

object ZplEncoder : LabelEncoder {
    override fun encode(label: Label, copies: Int, options: PrinterOptions): ByteArray {
        val q = '^'
        val tilde = '~'
        return buildString {
            append("^XA\r\n")
            append("^PW").append(label.canvas.width)
            append("\r\n^LL").append(label.canvas.height)
            append("\r\n^LH0,0\r\n")
            // Density 0..15 is doubled, clamped to 0..30 and zero-padded to two digits, so 8 gives
            // "16" and 3 gives "06".
            append("~SD").append((options.density * 2).coerceIn(0, 30).toString().padStart(2, '0'))
            append("\r\n^PR").append(options.speed.coerceIn(1, 14))

            // Pre-rasterised canvas as an ASCII-hex ^GFA graphic field.
            val pixels = label.canvas.rasterBytes()
            // The graphic field gives the byte count twice (pixels.size) and then the bytes per
            // row, so the canvas raster must be widthBytes per row.
            append("\r\n^FO0,0^GFA,")
                .append(pixels.size).append(',').append(pixels.size)
                .append(',').append(label.canvas.widthBytes).append(',')
                .append(HexNumbers.toHex(pixels))
                .append("^FS\r\n")

            // Linear symbols and QR codes drawn by the printer; ^ and ~ in the data become spaces.
            if (!label.itemsHidden) {
                label.items.forEach { placed ->
                    when (placed) {
                        is PlacedLinear -> {
                            val hri = if (placed.hri) "Y" else "N"
                            val code = placed.code
                            // EAN8, EAN13 and UPCA data keep only the first 7, 12 or 11
                            // characters, so "4006381333931" is sent as "400638133393". Any other
                            // symbology goes to ^BC with its full value.
                            val headerField = code.symbology.let { sym ->
                                when (sym) {
                                    Symbology.EAN8 ->
                                        Pair("^B8N,${placed.barHeight},$hri,N", code.value.take(7))
                                    Symbology.EAN13 ->
                                        Pair("^BEN,${placed.barHeight},$hri,N", code.value.take(12))
                                    Symbology.UPCA ->
                                        Pair("^BUN,${placed.barHeight},$hri,N,Y", code.value.take(11))
                                    else ->
                                        Pair("^BCN,${placed.barHeight},$hri,N,N", code.value)
                                }
                            }
                            val (header, content) = headerField
                            // ^BY sets the module width in dots before the symbol command that
                            // uses it.
                            append("^FO").append(placed.x).append(',').append(placed.y)
                                .append("^BY").append(placed.moduleDots).append(header)
                                .append("^FD").append(content.replace(q, ' ').replace(tilde, ' '))
                                .append("^FS\r\n")
                        }
                        is PlacedQr -> {
                            // QR magnification is clamped to 1..10, and the data follows the "MA,"
                            // prefix.
                            append("^FO").append(placed.x).append(',').append(placed.y)
                                .append("^BQN,2,").append(placed.moduleDots.coerceIn(1, 10))
                                .append("^FDMA,").append(placed.qr.value.replace(q, ' ').replace(tilde, ' '))
                                .append("^FS\r\n")
                        }
                    }
                }
            }

            // A copy count below 1 is sent as 1, so 0 gives ^PQ1.
            append("^PQ").append(if (copies < 1) 1 else copies)
            append("\r\n^XZ\r\n")
        }.toByteArray(Charsets.UTF_8)
    }
}
