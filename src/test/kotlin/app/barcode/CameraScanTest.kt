package app.barcode

import android.graphics.Rect
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import barcode.gs1.BarcodeSymbology
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** T15 camera scanning: a QR and an EAN-13 in one camera frame are decoded and each reported once. */
class CameraScanTest {

    /** The camera stand-in: one luma frame with the codes drawn into it, rotated as a sensor would deliver it. */
    private fun frame(rotation: Int): ImageProxy {
        val w = 640
        val h = 480
        val upright = ByteArray(w * h) { -1 }
        fun draw(text: String, format: BarcodeFormat, x0: Int, y0: Int, cw: Int, ch: Int) {
            val m = MultiFormatWriter().encode(text, format, cw, ch)
            for (y in 0 until m.height) for (x in 0 until m.width) if (m[x, y]) upright[(y0 + y) * w + x0 + x] = 0
        }
        draw("CELL:A-01-02", BarcodeFormat.QR_CODE, 40, 120, 200, 200)
        draw("4006381333931", BarcodeFormat.EAN_13, 300, 140, 300, 160)
        // A sensor turned by 90 degrees delivers the frame h wide and w high.
        val data = ByteArray(w * h)
        for (y in 0 until h) for (x in 0 until w) data[(w - 1 - x) * h + y] = upright[y * w + x]
        val plane = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = if (rotation == 90) h else w
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(if (rotation == 90) data else upright)
        }
        val info = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = rotation
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
        return object : ImageProxy {
            override fun close() {}
            override fun getCropRect(): Rect = throw UnsupportedOperationException()
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = 35
            override fun getHeight() = if (rotation == 90) w else h
            override fun getWidth() = if (rotation == 90) h else w
            override fun getPlanes() = arrayOf(plane)
            override fun getImageInfo() = info
            override fun getImage() = null
        }
    }

    @Test
    fun qrAndEan13AreDecodedAndReportedOnce() {
        val result = ZxingFrameDecoder.decode(frame(90))
        assertEquals(640 to 480, result.width to result.height)
        assertEquals(
            mapOf("CELL:A-01-02" to BarcodeSymbology.QR, "4006381333931" to BarcodeSymbology.EAN_13),
            result.codes.associate { it.raw to it.symbology },
        )
        // Turned upright: the QR drawn on the left stays left of the EAN-13.
        val box = result.codes.associate { it.raw to it.box }
        assertTrue(box.getValue("CELL:A-01-02").left < box.getValue("4006381333931").left)
        val session = ScanSession(ScanMode.CONTINUOUS)
        assertEquals(2, session.accept(result.codes, now = 1_000L).size)
        // Held in view: not reported again; after leaving view past the window: reported again.
        assertEquals(0, session.accept(ZxingFrameDecoder.decode(frame(0)).codes, now = 1_500L).size)
        assertEquals(2, session.accept(result.codes, now = 3_000L).size)
        session.mode = ScanMode.SINGLE
        assertEquals(1, session.accept(result.codes, now = 5_000L).size)
    }
}
