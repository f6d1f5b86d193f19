package app.bill

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.QRCodeWriter

/** Table-code URLs and QR matrix encoding. */
object QrCodes {
    fun buildCodeUrl(codesHost: String, codeId: String): String {
        // Strip any scheme and trailing slash from the host; code ids are upper-cased.
        val normalizedHost = codesHost.trim()
            .removePrefix("https://")
            .removePrefix("http://")
            .trimEnd('/')
        val normalizedCode = codeId.trim().uppercase()
        return "https://$normalizedHost/$normalizedCode"
    }

    /**
     * Encode [text] as a QR code (error correction M, margin 2) and return a boolean matrix
     * indexed `[y][x]` (`true` = dark module).
     */
    fun encodeQr(text: String): Array<BooleanArray> {
        val hints = mapOf(
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
            EncodeHintType.MARGIN to 2,
        )
        // The hints ask for error correction level M and a margin of 2.
        val matrix = QRCodeWriter()
            .encode(text, BarcodeFormat.QR_CODE, 0, 0, hints)
        // The result matrix is read as [x, y] and stored as rows, so callers index [y][x].
        return Array(matrix.getHeight()) { y ->
            BooleanArray(matrix.getWidth()) { x -> matrix[x, y] }
        }
    }
}
