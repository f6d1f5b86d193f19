/*
 * Runnable that carries one of two jobs in seven untyped fields: the constructor used fixes their
 * layout, and run() casts them back in that same layout. The analysis job builds metadata from one
 * image proxy, wraps the other in a frame, runs the analyzer and settles the completer. The
 * binding job blocks on the provider future, stores the provider in the shared Ref, then binds a
 * preview and the capture to the owner with the back camera.
 */
package app.camera2

import android.graphics.Matrix
import android.graphics.Rect
import androidx.compose.runtime.MutableState
import androidx.core.os.OperationCanceledException
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Future
import kotlin.jvm.internal.Ref

/**
 * Serves two uses chosen by [kind]: 0 hands one frame to an analyzer, 1 binds the camera
 * preview and capture to a lifecycle.
 */
class AnalyzeTask : Runnable {
    /**
     * 0 selects the analysis job; any other value takes the binding job in run()'s else branch.
     */
    private val kind: Int
    private val analyzerOrScope: Any?
    private val imageOrProvider: Any?
    private val matrixOrOwner: Any?
    private val originalImageOrFuture: Any?
    private val cropRectOrCapture: Any?
    private val targetAnalyzerOrPreviewView: Any?
    private val completerOrError: Any?

    constructor(
        checkOutcome: CheckOutcome,
        imageProxy: ImageProxy,
        matrix: Matrix,
        imageProxy1: ImageProxy,
        rect: Rect,
        analyzer: PendingTimestampsBlock,
        completer: Completer
    ) {
        kind = 0
        analyzerOrScope = checkOutcome
        imageOrProvider = imageProxy
        matrixOrOwner = matrix
        originalImageOrFuture = imageProxy1
        cropRectOrCapture = rect
        targetAnalyzerOrPreviewView = analyzer
        completerOrError = completer
    }

    constructor(
        scope: ComposeScope,
        provider: Ref.ObjectRef<Any?>,
        future: ProviderFuture,
        owner: LifecycleOwner,
        capture: SessionStarter,
        previewView: LifecycleOwnerHolder,
        error: MutableState<String?>
    ) {
        kind = 1
        analyzerOrScope = scope
        imageOrProvider = provider
        originalImageOrFuture = future
        matrixOrOwner = owner
        cropRectOrCapture = capture
        targetAnalyzerOrPreviewView = previewView
        completerOrError = error
    }

    override fun run() {
        when (kind) {
            0 -> {
                val checkOutcome = analyzerOrScope as CheckOutcome
                val imageProxy = imageOrProvider as ImageProxy
                val matrix = matrixOrOwner as Matrix
                val imageProxy1 = originalImageOrFuture as ImageProxy
                val rect = cropRectOrCapture as Rect
                val analyzer = targetAnalyzerOrPreviewView as PendingTimestampsBlock
                val completer = completerOrError as Completer
                if (checkOutcome.isAttached) {
                    val tagBundle = imageProxy.imageInfo.tagBundle
                    val timestamp = imageProxy.imageInfo.timestamp
                    // A fixed target rotation reports 0 degrees, otherwise the relative rotation
                    // is used: relativeRotation 90 gives rotationDegrees 90 when the target is not
                    // fixed and 0 when it is.
                    val rotationDegrees =
                        if (!checkOutcome.isTargetRotationFixed) checkOutcome.relativeRotation else 0
                    val info = ImageMetadata(tagBundle, timestamp, rotationDegrees, matrix)
                    // The metadata is read from imageProxy, but the frame wraps imageProxy1, so
                    // the two proxies can differ.
                    val frame = EntryAccumulator(imageProxy1, null, info)
                    // An empty Rect, such as one of zero width, leaves the crop as
                    // EntryAccumulator set it.
                    if (!rect.isEmpty) {
                        frame.setCropRect(rect)
                    }
                    analyzer.analyze(frame)
                    // The completer gets null only after analyze returns; an exception from
                    // analyze leaves run() before this call.
                    completer.complete(null)
                } else {
                    completer.completeExceptionally(OperationCanceledException("ImageAnalysis is detached"))
                }
            }

            else -> {
                val provider = imageOrProvider as Ref.ObjectRef<Any?>
                val future: Future<*> = originalImageOrFuture as ListenableFuture<*>
                val owner = matrixOrOwner as LifecycleOwner
                val capture = cropRectOrCapture as SessionStarter
                val previewView = targetAnalyzerOrPreviewView as LifecycleOwnerHolder
                val error = completerOrError as MutableState<String?>
                // runCatching captures any throwable, whether from future.get() or from binding,
                // so this path never throws out of run().
                val result = runCatching {
                    // Blocks the running thread until the future completes; the Ref is written
                    // before binding, so it holds the provider even if a later step fails.
                    provider.element = future.get()
                    val preview = PreviewBuilder(1).build()
                    preview.setSurfaceProvider(previewView.surfaceProvider)
                    (provider.element as CameraProvider?)?.unbindAll()
                    (provider.element as CameraProvider?)?.bindToLifecycle(
                        owner,
                        CameraSelectorDefaults.BACK,
                        preview,
                        capture
                    )
                }
                // Only the message reaches the state, and it may be null for an exception without
                // one; on success the state is not touched.
                result.exceptionOrNull()?.let { error.value = it.message }
            }
        }
    }
}
