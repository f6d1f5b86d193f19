/*
 * Shows a camera screen that asks for the camera permission, previews the back camera and takes
 * one photo. The photo is downscaled, rotated upright, JPEG-encoded and handed to onPhoto. Four
 * remembered states drive the screen: hasPermission, permissionDenied, capturing and cameraError.
 * Granting the permission lets the effect bind preview and capture, the button then calls
 * takePicture, and the callback passes the image through compressPhoto. The same object also holds
 * comparator helpers that order values by key functions, with nulls first.
 */
package app.camera

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import app.core.ScreenScaffold
import app.strings.StringBundle
import java.io.ByteArrayOutputStream

object PhotoUtils {
    @JvmStatic
    @Composable
    fun showCameraPermissionDenied(
        labels: StringBundle,
        deniedText: String,
        onCancel: () -> Unit,
        onPhoto: (ByteArray) -> Unit,
    ) {
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current

        // Seeded from the current permission check and remembered, so the launcher callback can
        // flip it and trigger recomposition.
        val hasPermission = remember {
            mutableStateOf(
                ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") ==
                    PackageManager.PERMISSION_GRANTED,
            )
        }
        val permissionDenied = remember { mutableStateOf(false) }
        val capturing = remember { mutableStateOf(false) }
        val cameraError = remember { mutableStateOf<String?>(null) }

        // A refusal sets permissionDenied, which makes the Box show deniedText instead of the
        // preview.
        val permissionLauncher = rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission()) { granted ->
            hasPermission.value = granted == true
            permissionDenied.value = granted != true
        }
        // Keyed on Unit, so the request runs once when the screen enters composition, and only if
        // the permission is missing.
        LaunchedEffect(Unit) {
            if (!hasPermission.value) permissionLauncher.launch("android.permission.CAMERA")
        }

        // Remembered so the same ImageCapture instance is both bound in the effect and used by the
        // button across recompositions.
        val imageCapture = remember {
            ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build()
        }
        // The AndroidView factory returns this same view, so the surface provider set in the
        // effect feeds the view on screen.
        val previewView = remember { PreviewView(context) }

        if (hasPermission.value) {
            // Binds preview and capture to the lifecycle while permission is granted
            DisposableEffect(lifecycleOwner) {
                val providerFuture = ProcessCameraProvider.getInstance(context)
                providerFuture.addListener({
                    try {
                        val preview = Preview.Builder().build()
                        preview.setSurfaceProvider(previewView.surfaceProvider)
                        val provider = providerFuture.get()
                        // Clears use cases bound earlier, so this bind starts from nothing.
                        provider.unbindAll()
                        provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
                    } catch (e: Exception) {
                        // A bind failure is shown as text at the top of the screen rather than
                        // thrown.
                        cameraError.value = e.message
                    }
                }, ContextCompat.getMainExecutor(context))
                onDispose {
                    // get() is called only on a finished future, so disposal never waits on the
                    // provider.
                    if (providerFuture.isDone) {
                        runCatching { providerFuture.get().unbindAll() }
                    }
                }
            }
        }

        ScreenScaffold(
            labels.photoTitle,
            { TextButton(onClick = onCancel) { Text(labels.cancel) } },
            null,
        ) {
            Box(Modifier.fillMaxSize()) {
                when {
                    hasPermission.value -> {
                        AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
                        Button(
                            onClick = {
                                capturing.value = true
                                imageCapture.takePicture(
                                    ContextCompat.getMainExecutor(context),
                                    object : ImageCapture.OnImageCapturedCallback() {
                                        override fun onCaptureSuccess(image: ImageProxy) {
                                            // The rotation and the bitmap are both taken before
                                            // close(), because the image must not be read after it
                                            // is released.
                                            val rotation = image.imageInfo.rotationDegrees
                                            val bitmap = image.toBitmap()
                                            image.close()
                                            // Clearing capturing re-enables the button. The error
                                            // path does the same, so the button can't stay
                                            // disabled.
                                            capturing.value = false
                                            onPhoto(compressPhoto(bitmap, rotation))
                                        }

                                        override fun onError(exception: ImageCaptureException) {
                                            capturing.value = false
                                            cameraError.value = exception.message
                                        }
                                    },
                                )
                            },
                            enabled = !capturing.value,
                            modifier = Modifier.align(Alignment.BottomCenter),
                        ) {
                            Text(labels.takePhoto)
                        }
                    }
                    // While the request is still pending, neither branch matches and the Box shows
                    // only a possible error.
                    permissionDenied.value -> Text(deniedText, Modifier.align(Alignment.Center))
                }
                cameraError.value?.let { Text(it, Modifier.align(Alignment.TopCenter)) }
            }
        }
    }

    /**
     * Tries the key functions in order and returns the first non-zero result. With keys (priority,
     * name), two items of equal priority are ordered by name. Passing no key function fails
     * require() with IllegalArgumentException.
     */
    @JvmStatic
    fun <T> combine(vararg fns: (T) -> Comparable<*>?): Comparator<T> {
        require(fns.size > 0)
        return Comparator { a, b ->
            for (fn in fns) {
                val diff = compareNullable(fn(a), fn(b))
                if (diff != 0) return@Comparator diff
            }
            0
        }
    }

    /**
     * The same reference (including two nulls) gives 0, and a null sorts before any value. Both
     * values must be mutually comparable, or the cast compare throws.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = when {
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> (a as Comparable<Any>).compareTo(b)
    }


    /**
     * Caps the longer side at 1600 pixels, then rotates and encodes as JPEG at quality 85. A
     * 4000×3000 bitmap gets scale 0.4, giving 1600×1200, and rotation 90 turns that into
     * 1200×1600.
     */
    @JvmStatic
    fun compressPhoto(bitmap: Bitmap, rotation: Int): ByteArray {
        val maxDim = 1600
        // minOf with 1 means images smaller than the cap are never enlarged.
        val scale = minOf(1f, maxDim.toFloat() / maxOf(bitmap.width, bitmap.height))
        val matrix = Matrix().apply {
            if (scale < 1f) postScale(scale, scale)
            if (rotation != 0) postRotate(rotation.toFloat())
        }
        // A 1200×800 bitmap with rotation 0 skips the copy and is encoded as it is.
        val result = if (scale < 1f || rotation != 0) {
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } else {
            bitmap
        }
        return ByteArrayOutputStream().use { out ->
            result.compress(Bitmap.CompressFormat.JPEG, 85, out)
            out.toByteArray()
        }
    }
}
