/*
 * A factory that turns a Context into a camera PreviewView. It creates the view, publishes it
 * through [deps] and asks for the process camera provider. It then returns the view at once, while
 * the camera setup runs later on the main thread through FiscalServiceHolder, which gets the
 * provider future, the view and every captured state. Callers therefore get a preview before any
 * camera is bound to it.
 */
package app.passkey2

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScanner as FrameProcessor
import app.camera2.Tracker as ScanClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger

class ContextInitializer(
    val deps: MutableState<PreviewView?>,
    val optimizer: ExecutorService,
    val codeReader: MutableState<*>,
    val messageProvider: AtomicInteger,
    val processor: FrameProcessor,
    val packageClient: ScanClient,
    val editTexts: MutableState<*>,
    val map: MutableState<*>,
    val location: MutableState<*>,
    val archivePage: MutableState<*>,
    val expandedIndex: MutableState<*>,
    val cost: MutableState<*>,
    val text: LifecycleOwner,
    val contentGenerator: MutableState<*>
) : (Context) -> PreviewView {
    override fun invoke(context: Context): PreviewView {
            val result = PreviewView(context)
            // Publishing the view before returning lets other code holding this state see the same
            // preview instance the camera will be bound to.
            deps.value = result
            // getInstance returns a future, so this call does not wait for the provider to be
            // ready.
            val future = ProcessCameraProvider.getInstance(context)
            // Camera setup continues on the main thread once the provider is ready.
            future.addListener(
                FiscalServiceHolder(
                    future, optimizer, result, codeReader,
                    messageProvider, processor, packageClient,
                    editTexts, map, location, archivePage, expandedIndex,
                    cost, text, contentGenerator
                ),
                ContextCompat.getMainExecutor(result.context)
            )
            // Returned before the listener has run, so the preview stays blank until the provider
            // completes.
            return result
    }
}
