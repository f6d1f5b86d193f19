/*
 * With kind 0, turns the barcodes found in one analyzed frame into tracker updates and UI state;
 * with kind 1, positions up to two placeables. Both public constructors pack their arguments into
 * the same eight private fields, and each path casts them back, so a field's name does not tell
 * its role. The analysis path builds FrameCodes, updates the ScanTracker's stamps, counts and
 * pending codes by mode, evicts stale stamps, then publishes the overlay, the collected list and
 * one ScanEvent per newly emitted code, in that order.
 */
package app.barcode

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.draw.ScanEvent
import barcode.gs1.BarcodeSymbology
import barcode.gs1.InputSource
import com.google.mlkit.vision.barcode.common.Barcode
import app.dispatch2.w5_2
import p0.B_2
import U0.M_2
import U0.U_2
import U0.V_2

/**
 * Two callbacks sharing one class. With [kind] 0 it takes the barcodes found
 * in an analyzed frame, runs them through the [ScanTracker] and publishes the
 * overlay, the collected codes and scan events. With [kind] 1 it places one
 * or two placeables.
 */
class ScanFrameProcessor private constructor(
    private val kind: Int,
    private val source: Any?,
    private val viewWidth: Int,
    private val viewHeight: Int,
    private val overlayState: Any?,
    private val modeState: Any?,
    private val enabledState: Any?,
    private val tagText: Any?,
) : (Any?) -> Unit {

    /**
     * Stores tracker in source, srcW and srcH in viewWidth and viewHeight, overlay in
     * overlayState, collected in modeState, onScanState in enabledState and tag in tagText;
     * analyze reads them back in that mapping.
     */
    constructor(
        tracker: ScanTracker,
        srcW: Int,
        srcH: Int,
        overlay: MutableState<OverlayFrame?>,
        collected: MutableState<List<FrameCode>>,
        onScanState: State<(ScanEvent) -> Unit>,
        tag: String,
    ) : this(0, tracker, srcW, srcH, overlay, collected, onScanState, tag)

    /**
     * Stores bottomPlaceable in source, topPlaceable in overlayState, measureScope in modeState,
     * topOffset in enabledState and bottomOffset in tagText.
     */
    constructor(
        bottomPlaceable: V_2?,
        topPlaceable: V_2?,
        measureScope: M_2,
        width: Int,
        height: Int,
        topOffset: Int?,
        bottomOffset: Int?,
    ) : this(1, bottomPlaceable, width, height, topPlaceable, measureScope, topOffset, bottomOffset)

    /**
     * Kind 0 takes the analysis path; every other kind takes the draw path, so input must match
     * the kind.
     */
    override fun invoke(input: Any?) {
        return if (kind == 0) {
            analyze(input as List<Barcode>)
        } else {
            draw(input as U_2)
        }
    }

    private fun analyze(barcodes: List<Barcode>) {
        val tracker = source as ScanTracker
        val overlay = overlayState as MutableState<OverlayFrame?>
        val collectedState = modeState as MutableState<List<FrameCode>>
        val onScanState = enabledState as State<(ScanEvent) -> Unit>
        val tag = tagText as String

        val frame = ArrayList<FrameCode>()
        for (barcode in barcodes) {
            // Prefer the display value; fall back to the raw bytes.
            var value = barcode.displayValue?.takeIf { it.isNotEmpty() }
            // An empty display value counts as missing; if the raw bytes are null or empty too,
            // value stays null and the barcode is dropped below.
            if (value == null) {
                val bytes = barcode.rawBytes
                value = if (bytes != null && bytes.isNotEmpty()) {
                    String(bytes, Charsets.UTF_8)
                } else {
                    null
                }
            }

            val rect = barcode.boundingBox
            // Barcodes without a value or a bounding box are left out of the frame.
            if (value != null && rect != null) {
                var format = barcode.format
                // Values above 4096 or equal to 0 become -1, which, like any value not listed
                // below, maps to UNKNOWN.
                if ((format > 4096) || (format == 0)) {
                    format = -1
                }
                val symbology = when (format) {
                    1 -> BarcodeSymbology.CODE_128
                    2 -> BarcodeSymbology.CODE_39
                    4 -> BarcodeSymbology.CODE_93
                    8 -> BarcodeSymbology.CODABAR
                    16 -> BarcodeSymbology.DATAMATRIX
                    32 -> BarcodeSymbology.EAN_13
                    64 -> BarcodeSymbology.EAN_8
                    128 -> BarcodeSymbology.ITF
                    256 -> BarcodeSymbology.QR
                    512 -> BarcodeSymbology.UPC_A
                    1024 -> BarcodeSymbology.UPC_E
                    2048 -> BarcodeSymbology.PDF417
                    4096 -> BarcodeSymbology.AZTEC
                    else -> BarcodeSymbology.UNKNOWN
                }

                // The box is copied as floats in the analyzed frame's pixel coordinates.
                frame.add(FrameCode(value, symbology, PriceEntry(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat())))
            }
        }

        // One timestamp for the whole frame, so the dedup, staleness and eviction checks all
        // compare against the same instant.
        val now = System.currentTimeMillis()
        val toEmit = ArrayList<FrameCode>()
        // Aim box centered in the frame, scaled by boxScale on each axis.
        val aim = run {
            // With 1280x720 and boxScale 0.6 the box is 768x432 at left 256 and top 144, spanning
            // 256..1024 by 144..576.
            val w = viewWidth.toFloat()
            val d = tracker.boxScale
            val boxW = w * d
            val h = viewHeight.toFloat()
            val boxH = d * h
            val left = (w - boxW) / 2f
            val top = (h - boxH) / 2f
            PriceEntry(left, top, boxW + left, boxH + top)
        }
        // MULTI: bump counts per value. use MAX over frames so a spike mid-burst
        // survives even if the value drops out of view later.
        if (tracker.mode == AiValue.MULTI) {
            val present = ArrayList<FrameCode>()
            for (code in frame) { if (code.raw.length > 0) { present.add(code) } }
            // A frame holding A, A and B yields A 2 and B 1; a stored A of 3 stays 3, a stored A
            // of 1 becomes 2.
            for ((value, frameCount) in present.groupingBy { it.raw }.eachCount().entries) {
                val existing = tracker.counts[value] ?: 0
                tracker.counts.put(value, maxOf(existing, frameCount))
            }
        }

        for (feed in frame) {
            if (feed.raw.isEmpty()) continue
            val value = feed.raw
            val stamp = tracker.entries[value]

            // A stamp found within the window keeps its emitted flag and only gets a fresh time
            // and box; otherwise a new stamp starts with emitted false, so the code can be emitted
            // again.
            if (stamp != null && (now - stamp.lastSeenMs) <= tracker.dedupWindowMillis) {
                stamp.lastSeenMs = now
                stamp.box = feed.box
            } else {
                tracker.entries[value] = Stamp(lastSeenMs = now, box = feed.box, emitted = false)
            }

            when (tracker.mode) {
                AiValue.SINGLE -> {
                    // SINGLE emits a stamp once, and only when the box center is inside the aim
                    // box, so a code first seen outside it can still emit after moving in.
                    if (!tracker.entries[value]!!.emitted && ScanTracker.isCenterInAim(feed.box, aim)) {
                        tracker.entries[value]!!.emitted = true
                        toEmit.add(feed)
                    }
                }
                // CONTINUOUS emits each stamp once, wherever the code is.
                AiValue.CONTINUOUS -> {
                    if (!tracker.entries[value]!!.emitted) {
                        tracker.entries[value]!!.emitted = true
                        toEmit.add(feed)
                    }
                }
                AiValue.MULTI -> {
                    // MULTI sends no events; it keeps the first FrameCode seen for each value.
                    tracker.pendingMulti.putIfAbsent(value, feed)
                }
                else -> {}
            }
        }

        // Evict stale entries so the overlay stops painting codes that left the frame.
        tracker.entries.entries.removeAll { (_, entry) ->
            now - entry.lastSeenMs > tracker.staleMillis
        }

        // In MULTI every code shows as COLLECTED; otherwise EMITTED wins over OUT_OF_AIM, which
        // applies only in SINGLE mode, and SEEN is the rest.
        val overlayList = tracker.entries.entries.mapNotNull { (value, entry) ->
            if (now - entry.lastSeenMs > tracker.staleMillis) return@mapNotNull null
            val state = when {
                tracker.mode == AiValue.MULTI -> FileOrderComparator.COLLECTED
                entry.emitted -> FileOrderComparator.EMITTED
                tracker.mode == AiValue.SINGLE && !ScanTracker.isCenterInAim(entry.box, aim) -> FileOrderComparator.OUT_OF_AIM
                else -> FileOrderComparator.SEEN
            }
            OverlayCode(raw = value, box = entry.box, state = state)
        }

        // Each pending code is repeated by its peak count, so counts of A 2 give A twice.
        val collected = tracker.buildMultiResults()

        // The sizes given at construction go along so the overlay can scale the frame-pixel boxes.
        overlay.value = OverlayFrame(codes = overlayList, srcW = viewWidth, srcH = viewHeight)
        // Republished only when the collected entries differ, so an unchanged list is not set again.
        if (collectedState.value != collected) {
            collectedState.value = collected
        }
        // Events are sent only after the overlay and collected states are set, each with its own
        // fresh timestamp rather than now.
        for (code in toEmit) {
            onScanState.value(
                ScanEvent(
                    code.raw,
                    code.symbology,
                    InputSource.CAMERA,
                    System.currentTimeMillis(),
                    tag,
                    "ml-kit",
                    frameCount = 1,
                ),
            )
        }
    }

    private fun draw(scope: U_2) {
        // Draw needs both placeables present to stack them; with one, it is placed alone.
        val topPlaceable = overlayState as V_2?
        val bottomPlaceable = source as V_2?
        if (bottomPlaceable != null && topPlaceable != null) {
            val topOffset = enabledState as Int
            val bottomOffset = tagText as Int
            // The gap depends only on whether the two offsets are equal.
            val gap = if (topOffset == bottomOffset) w5_2.d else w5_2.e
            val measureScope = modeState as M_2
            val gapPx = with(measureScope) { gap.roundToPx() }
            val bottomSpacePx = with(measureScope) { B_2.b.roundToPx() } + gapPx
            val raise = with(measureScope) { w5_2.f.roundToPx() } + topPlaceable.height - topOffset
            val bottomX = (viewWidth - bottomPlaceable.width) / 2
            // The bottom placeable sits bottomOffset plus the fixed spacing and gap above the
            // bottom edge, centered horizontally.
            val bottomY = viewHeight - bottomOffset - bottomSpacePx

            with(scope) {
                bottomPlaceable.placeRelative(bottomX, bottomY)
                // The top placeable is raised above bottomY by the fixed spacing plus its own
                // height minus topOffset.
                topPlaceable.placeRelative((viewWidth - topPlaceable.width) / 2, bottomY - raise)
            }
        } else if (bottomPlaceable != null) {
            // A single placeable goes at x 0, vertically centered: height 720 and placeable height
            // 100 give y 310.
            with(scope) { bottomPlaceable.placeRelative(0, (viewHeight - bottomPlaceable.height) / 2) }
        } else if (topPlaceable != null) {
            with(scope) { topPlaceable.placeRelative(0, (viewHeight - topPlaceable.height) / 2) }
        }
    }
}
