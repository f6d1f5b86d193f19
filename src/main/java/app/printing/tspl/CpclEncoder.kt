package app.printing.tspl

import barcode.Label
import barcode.PlacedLinear
import barcode.PlacedQr
import app.symbology.Symbology

// Encodes a placed label as printer commands: the bitmap as an EG graphic,
// then its barcodes and QR codes.
object CpclEncoder : LabelEncoder {
    override fun encode(
        label: Label,
        copies: Int,
        options: PrinterOptions,
    ): ByteArray {
        val bitmap = label.canvas
        val bytesPerLine = bitmap.widthBytes
        val builder = StringBuilder()
        // Header line. A copies value below 1 becomes 1, so zero or a negative count still prints
        // one label.
        builder.append("! 0 200 200 ").append(bitmap.height).append(' ')
            .append(if (copies < 1) 1 else copies).append("\r\n")
        // EG bytes per line, height, x, y, hex — the 1-bit bitmap at 0,0
        builder.append("PAGE-WIDTH ").append(bitmap.width).append("\r\n")
        // The bitmap goes out as hex, each byte written as two digits.
        builder.append("EG ").append(bytesPerLine).append(' ')
            .append(bitmap.height).append(" 0 0 ")
            .append(HexNumbers.toHex(bitmap.rasterBytes()))
            .append("\r\n")
        // A blank label sends only the bitmap, and its items are skipped.
        if (!label.itemsHidden) {
            label.items.forEach { item ->
                when (item) {
                    is PlacedLinear -> {
                        // Any symbology other than these three falls back to the 128 type.
                        val barcodeType =
                            when (item.code.symbology) {
                                Symbology.EAN13 -> "EAN13"
                                Symbology.EAN8 -> "EAN8"
                                Symbology.UPCA -> "UPCA"
                                else -> "128"
                            }
                        val barcodeValue =
                            when (item.code.symbology) {
                                // 12, 7 and 11 match the data digit counts of EAN-13, EAN-8 and
                                // UPC-A before their check digit.
                                Symbology.EAN13 -> Ta.m_2.h0(12, item.code.value)
                                Symbology.EAN8 -> Ta.m_2.h0(7, item.code.value)
                                Symbology.UPCA -> Ta.m_2.h0(11, item.code.value)
                                else -> item.code.value
                            }
                        // Human-readable text is switched on just for this barcode and off right
                        // after, so later barcodes are not affected.
                        if (item.hri) builder.append("BARCODE-TEXT 7 0 5\r\n")
                        builder.append("BARCODE ").append(barcodeType).append(' ')
                            .append(item.moduleDots).append(" 1 ").append(item.barHeight)
                            .append(' ').append(item.x).append(' ').append(item.y)
                            .append(' ').append(barcodeValue).append("\r\n")
                        if (item.hri) builder.append("BARCODE-TEXT OFF\r\n")
                    }
                    is PlacedQr -> {
                        // Module size is clamped to 1..32, so 40 becomes 32 and 0 becomes 1.
                        builder.append("B QR ").append(item.x).append(' ').append(item.y)
                            .append(" M 2 U ").append(item.moduleDots.coerceIn(1, 32)).append("\r\n")
                        // The text goes in unescaped, so a line break inside it would end the data
                        // line early.
                        builder.append("MA,").append(item.qr.value).append("\r\nENDQR\r\n")
                    }
                    else -> {}
                }
            }
        }
        // FORM and PRINT close the job. The whole command string is encoded as UTF-8.
        return builder.append("FORM\r\nPRINT\r\n").toString().toByteArray(Charsets.UTF_8)
    }
}
