/*
 * Two CameraX capture callbacks turn a captured frame into compressed bytes for a caller and clear
 * a shared Boolean busy flag when they finish. PhotoCaptureCallback hands compression to
 * PhotoUtils and publishes failure messages to a string state. JpegCaptureCallback decodes, scales
 * and re-encodes the plane data itself, then posts its result to the main thread.
 */
package app.scan2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.camera.core.ImageCapture.OnImageCapturedCallback as ImageCaptureCallback
import app.camera.PhotoUtils
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import java.io.ByteArrayOutputStream

class PhotoCaptureCallback(
    private val handler: (ByteArray?) -> Unit,
    private val state: MutableState<Boolean>,
    private val context: MutableState<String?>,
) : ImageCaptureCallback() {
    override fun onCaptureSuccess(image: ImageProxy) {
        val result = runCatching {
            // `use` closes the ImageProxy whether compression returns or throws.
            image.use { PhotoUtils.compressPhoto(it.toBitmap(), it.imageInfo.rotationDegrees) }
        }
        // The busy flag clears on both success and failure before any result is delivered.
        state.value = false
        result.onSuccess { handler(it) }
        // On failure the handler is never called; only the exception message, which may be null,
        // is published.
        result.exceptionOrNull()?.let { context.value = it.message }
    }

    override fun onError(exception: ImageCaptureException) {
        state.value = false
        context.value = exception.message
    }
}

/**
 * Delivers the captured photo as JPEG bytes, scaled down so the longer side is at
 * most 1600 px and rotated upright. Undecodable data is passed on as captured;
 * a failure delivers null. Results arrive on the main thread.
 */
class JpegCaptureCallback(
    private val context: Context,
    private val onResult: (ByteArray?) -> Unit,
    private val state: MutableState<Boolean>,
) : ImageCaptureCallback() {
    override fun onCaptureSuccess(image: ImageProxy) {
        val bytes = runCatching {
            val buffer = image.planes[0].buffer
            val raw = ByteArray(buffer.remaining())
            buffer.get(raw)
            val decoded = BitmapFactory.decodeByteArray(raw, 0, raw.size) ?: return@runCatching raw
            // A 4000x3000 frame gives 1600/4000 = 0.4, so 1600x1200; a 1200x900 frame gives 1.33,
            // capped at 1.0, so images are never enlarged.
            val scale = minOf(1.0f, 1600f / maxOf(decoded.width, decoded.height))
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            matrix.postRotate(image.imageInfo.rotationDegrees.toFloat())
            val scaled = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
            ByteArrayOutputStream().use { stream ->
                scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                stream.toByteArray()
            }
        }.getOrNull()
        // The proxy closes even when runCatching caught an error, after its buffer was copied out.
        image.close()
        // Posting ensures the flag and callback run on the main thread, whatever thread delivered
        // the capture.
        ContextCompat.getMainExecutor(context).execute {
            state.value = false
            onResult(bytes)
        }
    }

    override fun onError(exception: ImageCaptureException) {
        // On error the busy flag clears and onResult receives null.
        ContextCompat.getMainExecutor(context).execute {
            state.value = false
            onResult(null)
        }
    }
}
