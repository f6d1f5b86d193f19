/*
 * Shows a dialog that asks for the camera permission, shows a back-camera preview once it is
 * granted and starts frame analysis when the scan button is pressed. A helper also reads an
 * ActivityResult out of a Bundle. Three remembered flags drive the dialog: whether the permission
 * is held, whether a request was refused and whether scanning has started. The preview and the
 * ImageAnalysis use case are bound together to the current lifecycle. On leaving composition, the
 * analyzer is cleared, all use cases are unbound and the analysis thread is shut down.
 */
package app.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import java.util.concurrent.Executors
import app.locale.StringBundle

object CameraPermissionUi {
    @Composable
    fun CameraPermissionScreen(
        title: String,
        strings: StringBundle,
        deniedText: String,
        content: ImageAnalysis.Analyzer,
        onDismiss: () -> Unit
    ) {
        val context = LocalContext.current
        // Seeded from the current grant, so a permission already held skips the request and shows
        // the preview at once.
        val permissionState =
            remember { mutableStateOf(hasCameraPermission(context)) }
        val permissionDenied = remember { mutableStateOf(false) }
        val capturing = remember { mutableStateOf(false) }

        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission()
        ) { granted ->
            permissionState.value = granted
            // A refusal sets permissionDenied, which is the only way the denied text appears.
            // Until an answer arrives, the dialog body stays empty.
            permissionDenied.value = !granted
        }

        // Keyed on Unit, so the request is launched at most once each time this composable enters
        // composition.
        LaunchedEffect(Unit) {
            if (!permissionState.value) {
                launcher.launch(Manifest.permission.CAMERA)
            }
        }

        val lifecycleOwner = LocalLifecycleOwner.current
        // One analysis thread lives as long as the composable; the dispose block below shuts it
        // down.
        val cameraExecutor = remember { Executors.newSingleThreadExecutor() }
        val analysis = remember {
            // With blocking backpressure the camera waits for the analyzer to close each frame
            // instead of dropping frames.
            ImageAnalysis.Builder()
                .setBackpressureStrategy(
                    ImageAnalysis.STRATEGY_BLOCK_PRODUCER
                )
                .build()
        }

        DisposableEffect(Unit) {
            onDispose {
                analysis.clearAnalyzer()
                val providerFuture = ProcessCameraProvider.getInstance(context)
                // Unbinding waits for the provider future and runs on the main executor, while the
                // executor shutdown on the next step happens right away.
                providerFuture.addListener({
                    providerFuture.get().unbindAll()
                }, ContextCompat.getMainExecutor(context))
                cameraExecutor.shutdown()
            }
        }

        // The scan button is enabled only while permission is held and before the first press.
        // Nothing here sets capturing back to false, so the analyzer is attached once per dialog.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(
                    enabled = permissionState.value && !capturing.value,
                    onClick = {
                        capturing.value = true
                        analysis.setAnalyzer(cameraExecutor, content)
                    }
                ) {
                    Text(strings.scan)
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text(strings.cancel)
                }
            },
            title = { Text(title) },
            text = {
                if (permissionState.value) {
                    AndroidView(
                        factory = { ctx ->
                            PreviewView(ctx).apply {
                                scaleType = PreviewView.ScaleType.FILL_CENTER
                            }
                        }
                    ) { view ->
                        val providerFuture = ProcessCameraProvider.getInstance(view.context)
                        // This update block can run on each recomposition. Binding waits until the
                        // provider is ready and then runs on the main thread.
                        providerFuture.addListener({
                            val provider = providerFuture.get()
                            val preview = Preview.Builder().build().also {
                                it.setSurfaceProvider(view.surfaceProvider)
                            }
                            val selector = CameraSelector.Builder()
                                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                                .build()
                            // Clearing earlier bindings first means each pass starts with nothing
                            // bound before preview and analysis are bound together.
                            provider.unbindAll()
                            provider.bindToLifecycle(
                                lifecycleOwner,
                                selector,
                                preview,
                                analysis
                            )
                        }, ContextCompat.getMainExecutor(view.context))
                    }
                } else if (permissionDenied.value) {
                    Text(deniedText)
                }
            }
        )
    }

    private fun hasCameraPermission(context: Context): Boolean {
        return PackageManager.PERMISSION_GRANTED ==
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
    }

    /**
     * On every API level the result is the value under the key if it is an ActivityResult,
     * otherwise null.
     */
    fun getParcelableCompat(key: String, bundle: Bundle): Any? {
        // API 34 and up uses the typed overload. Older versions use the untyped call and return
        // null when the value is not an ActivityResult.
        if (Build.VERSION.SDK_INT >= 34) {
            return bundle.getParcelable(key, ActivityResult::class.java)
        }
        @Suppress("DEPRECATION")
        val parcelable: Parcelable? = bundle.getParcelable(key)
        return if (ActivityResult::class.java.isInstance(parcelable)) parcelable else null
    }
}
