package app.barcode

import androidx.camera.core.ImageProxy
import barcode.gs1.BarcodeSymbology
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader

/**
 * Decodes a camera frame with ZXing where ML Kit's native decoder cannot run. Reads the luma
 * plane, turns it upright by the frame's rotation and looks for every code of the scanner's
 * formats.
 */
internal object ZxingFrameDecoder {
    private val hints = mapOf(
        DecodeHintType.POSSIBLE_FORMATS to listOf(
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417, BarcodeFormat.ITF, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.QR_CODE,
            BarcodeFormat.AZTEC,
        ),
        DecodeHintType.TRY_HARDER to true,
    )

    fun decode(proxy: ImageProxy): FrameResult {
        val plane = proxy.planes[0]
        val buffer = plane.buffer.duplicate().apply { rewind() }
        val w = proxy.width
        val h = proxy.height
        val rotation = proxy.imageInfo.rotationDegrees
        val upright = ByteArray(w * h)
        val uw = if (rotation % 180 == 0) w else h
        val uh = if (rotation % 180 == 0) h else w
        for (y in 0 until h) {
            for (x in 0 until w) {
                val v = buffer.get(y * plane.rowStride + x * plane.pixelStride)
                val (ux, uy) = when (rotation) {
                    90 -> (h - 1 - y) to x
                    180 -> (w - 1 - x) to (h - 1 - y)
                    270 -> y to (w - 1 - x)
                    else -> x to y
                }
                upright[uy * uw + ux] = v
            }
        }
        val bitmap = BinaryBitmap(HybridBinarizer(PlanarYUVLuminanceSource(upright, uw, uh, 0, 0, uw, uh, false)))
        val results = try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(bitmap, hints).toList()
        } catch (_: NotFoundException) {
            emptyList()
        }
        val codes = results.map { r ->
            val xs = r.resultPoints.orEmpty().map { it.x }.ifEmpty { listOf(0f) }
            val ys = r.resultPoints.orEmpty().map { it.y }.ifEmpty { listOf(0f) }
            FrameCode(r.text, symbologyOf(r.barcodeFormat), FrameBox(xs.min(), ys.min(), xs.max(), ys.max()))
        }
        return FrameResult(codes, uw, uh)
    }

    private fun symbologyOf(format: BarcodeFormat): BarcodeSymbology = when (format) {
        BarcodeFormat.DATA_MATRIX -> BarcodeSymbology.DATAMATRIX
        BarcodeFormat.PDF_417 -> BarcodeSymbology.PDF417
        BarcodeFormat.QR_CODE -> BarcodeSymbology.QR
        else -> runCatching { BarcodeSymbology.valueOf(format.name) }.getOrDefault(BarcodeSymbology.UNKNOWN)
    }
}
