/*
 * Holds state for one of two roles in seven untyped fields, laid out by whichever constructor ran;
 * launch() reads the first layout and analyze() the second, casting the fields back. launch()
 * packs its fields into an analysis AnalyzeTask and queues it on the executor. analyze() drops
 * frames while scanning is disabled, sends the media image to the scanner, and attaches listeners
 * that feed results to a ScanResultHandler and receive the frame when the scan task completes.
 */
package app.camera2

import android.graphics.Matrix
import android.graphics.Rect
import androidx.compose.runtime.MutableState
import java.util.concurrent.Executor

/**
 * Serves two uses: the first constructor fills the fields for [launch], which hands a frame
 * to another analyzer on an executor; the second fills them for [analyze], which scans frames.
 */
class ImageAnalyzerWrapper : Neo, PendingTimestampsBlock {
    private val analyzerOrEnabledState: Any?
    private val executorOrScanner: Any?
    private val imageOrLogic: Any?
    private val matrixOrCollected: Any?
    private val originalImageOrOverlay: Any?
    private val cropRectOrScanState: Any?
    private val targetAnalyzerOrFormat: Any?

    constructor(
        checkOutcome: CheckOutcome,
        executor: Executor,
        imageProxy: ImageProxy,
        matrix: Matrix,
        imageProxy1: ImageProxy,
        rect: Rect,
        scanFrameProcessor: ScanFrameProcessor
    ) {
        analyzerOrEnabledState = checkOutcome
        executorOrScanner = executor
        imageOrLogic = imageProxy
        matrixOrCollected = matrix
        originalImageOrOverlay = imageProxy1
        cropRectOrScanState = rect
        targetAnalyzerOrFormat = scanFrameProcessor
    }

    constructor(
        enabledState: MutableState<Boolean>,
        scanner: Scanner,
        logic: ScanLogic,
        overlay: MutableState<*>,
        collected: MutableState<*>,
        scanState: MutableState<*>,
        format: String
    ) {
        analyzerOrEnabledState = enabledState
        executorOrScanner = scanner
        imageOrLogic = logic
        originalImageOrOverlay = overlay
        matrixOrCollected = collected
        cropRectOrScanState = scanState
        targetAnalyzerOrFormat = format
    }

    override fun analyze(frame: EntryAccumulator) {
        val enabledState = analyzerOrEnabledState as SnapshotState
        val scanner = executorOrScanner as Scanner
        val logic = imageOrLogic as ScanLogic
        val overlay = originalImageOrOverlay as MutableState<*>
        val collected = matrixOrCollected as MutableState<*>
        val scanState = cropRectOrScanState as SnapshotState
        val image = frame.delegate.image
        // A disabled scan or a frame without a media image is closed at once; otherwise the frame
        // is not closed here but passed to the completion listener.
        if (enabledState.value as Boolean && image != null) {
            // Only 90 and 270 swap the sides: a 640x480 frame at 90 yields 480 wide and 640 high,
            // while at 0 or 180 it stays 640x480.
            val rotation = frame.imageInfo.rotationDegrees
            val height = frame.height
            val width = frame.width
            // Sides are swapped for frames turned by a quarter.
            val uprightWidth = if (rotation != 90 && rotation != 270) width else height
            val uprightHeight = if (rotation != 90 && rotation != 270) height else width
            val input = InputFrame.fromMediaImage(image, rotation)
            val task = (scanner as ScannerClient).process(input)
            val format = targetAnalyzerOrFormat as String
            // A new handler is built for each frame, holding that frame's upright size and the
            // shared states.
            val handler = ScanResultHandler(
                logic,
                uprightWidth,
                uprightHeight,
                overlay,
                collected,
                scanState as MutableState<*>,
                format
            )
            // Success results run on the default listener executor; the completion listener is
            // added without an executor and is given the frame.
            task.addSuccessListener(ListenerExecutors.DEFAULT, ResultListener(handler, 0))
            task.addCompleteListener(FrameCompleteListener(frame, 0))
        } else {
            frame.close()
        }
    }

    /**
     * Analysis never runs on the calling thread: the task is queued, AnalyzeTask settles the
     * completer later, and the returned string is a fixed tag, not a result.
     */
    override fun launch(completer: Completer): Any {
        val checkOutcome = analyzerOrEnabledState as CheckOutcome
        val rect = cropRectOrScanState as Rect
        val analyzer = targetAnalyzerOrFormat as PendingTimestampsBlock
        val imageProxy = imageOrLogic as ImageProxy
        val matrix = matrixOrCollected as Matrix
        val imageProxy1 = originalImageOrOverlay as ImageProxy
        val task = AnalyzeTask(
            checkOutcome,
            imageProxy,
            matrix,
            imageProxy1,
            rect,
            analyzer,
            completer
        )
        (executorOrScanner as Executor).execute(task)
        return "analyzeImage"
    }
}
