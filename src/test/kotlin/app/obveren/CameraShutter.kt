package app.obveren

import android.graphics.Bitmap
import android.graphics.Rect
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The camera is a device: a shot hands the capture callback a small frame, as CameraX does with a real one. */
@Implements(ImageCapture::class)
class CameraShutter {
    @Implementation
    fun takePicture(executor: Executor, callback: ImageCapture.OnImageCapturedCallback) = executor.execute {
        callback.onCaptureSuccess(object : ImageProxy {
            val info = object : ImageInfo {
                override fun getTagBundle() = androidx.camera.core.impl.TagBundle.emptyBundle()
                override fun getTimestamp() = 0L
                override fun getRotationDegrees() = 90
                override fun populateExifData(exifBuilder: androidx.camera.core.impl.utils.ExifData.Builder) {}
            }
            override fun close() {}
            override fun getCropRect() = Rect(0, 0, 8, 6)
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = 0
            override fun getHeight() = 6
            override fun getWidth() = 8
            override fun getPlanes() = emptyArray<ImageProxy.PlaneProxy>()
            override fun getImageInfo() = info
            override fun getImage() = null
            override fun toBitmap() = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)
        })
    }
}
