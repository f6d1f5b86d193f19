/*
 * A single callable with two behaviours chosen by mode. Mode 0 takes an ML Kit barcode list and
 * updates the Tracker's map of codes, dropping stale ones. It then publishes an OverlayFrame of
 * the codes seen recently and reports each code seen for the first time, after mapping it. Any
 * other mode adds the pairing screen's rows to a LazyListScope in a fixed order, and needs the
 * optional constructor fields to be set. Both modes return Unit.
 */
package app.passkey2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.camera2.Detection
import app.camera2.DetectionBox
import app.camera2.TrackedEntry
import app.camera2.TrackedItem
import app.camera2.Tracker
import app.quavilio.QuavilioUiState
import app.quavilio.PairingViewModel
import app.quavilio.WaybillTracker
import app.quavilio2.QuavilioStrings
import logging.Logger2
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Mode 0 needs source to be a Tracker. Every other mode needs source to be a QuavilioUiState, and
 * strings, viewModel, items, waybillTracker, onItemAction and footerState must be non-null, or the
 * !! reads throw.
 */
internal class DetectionBridge(
    private val mode: Int,
    private val width: Int,
    private val height: Int,
    private val lastDetectionAt: MutableState<Long>,
    private val overlay: MutableState<OverlayFrame?>,
    private val logTagState: State<String>,
    private val onScanState: State<(String) -> Unit>,
    private val mapper: State<(String) -> String>,
    private val detectionCount: MutableState<Int>,
    private val source: Any? = null,
    private val items: List<Any>? = null,
    private val waybillTracker: WaybillTracker? = null,
    private val strings: QuavilioStrings? = null,
    private val viewModel: PairingViewModel? = null,
    private val onItemAction: ((Any) -> Unit)? = null,
    private val footerState: MutableState<*>? = null,
    private val pendingCount: Int = 0,
    private val totalCount: Int = 0,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
        0 -> {
            val codes = p1 as List<Barcode>
            val now = System.currentTimeMillis()
            val hits = codes.mapNotNull { barcode ->
                val raw = barcode.rawValue
                // Barcodes whose raw value is null or blank, or that have no bounding box, are
                // dropped here; the box's integer edges are converted to floats.
                val rect = if (raw != null && !raw.isBlank()) barcode.boundingBox else null
                if (raw != null && rect != null) {
                    Detection(
                        raw,
                        DetectionBox(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat()),
                    )
                } else {
                    null
                }
            }
            val tr = source as Tracker
            val tracked = tr.tracked

            val firstDetections = ArrayList<String>()
            for (hit in hits) {
                if (hit.raw.isBlank()) continue
                val entry = tracked[hit.raw]
                // A first sighting creates an entry with reported false and queues the code for
                // reporting. A repeat sighting only refreshes the time and box, so a code held in
                // view is reported once until it expires.
                if (entry == null) {
                    tracked[hit.raw] = TrackedEntry(now, hit.box, false)
                    firstDetections.add(hit.raw)
                } else {
                    entry.lastSeenAt = now
                    entry.box = hit.box
                }
            }

            // Forget codes not seen for more than 1.2 s.
            val expiredRaws = ArrayList<String>()
            val iterator = tracked.entries.iterator()
            while (iterator.hasNext()) {
                val trackedEntry = iterator.next()
                // For example, a code last seen at 1000 ms is kept at now 2200, a difference of
                // exactly 1200, and removed at now 2201.
                if (now - trackedEntry.value.lastSeenAt > 1200L) {
                    expiredRaws.add(trackedEntry.key)
                    iterator.remove()
                }
            }

            // Only codes seen within the last 250 ms are drawn.
            val visible = ArrayList<TrackedItem>()
            for ((key, entry) in tracked) {
                // A code seen at 1000 ms is drawn until now reaches 1250. The TrackedItem takes
                // reported before it is set to true, so the first frame that draws a code carries
                // false and every later frame carries true.
                if (now - entry.lastSeenAt <= 250L) {
                    visible.add(TrackedItem(key, entry.box, entry.reported))
                    entry.reported = true
                }
            }

            // lastDetectionAt moves only when this frame had at least one usable barcode, but the
            // overlay is replaced every frame, with an empty list when nothing is visible.
            if (hits.isNotEmpty()) lastDetectionAt.value = now
            overlay.value = OverlayFrame(visible, width, height)

            // Expired codes are logged before new ones, and both use the tag current at this
            // moment.
            expiredRaws.forEach { raw -> Logger2.log(logTagState.value, raw) }
            for (raw in firstDetections) {
                Logger2.log(logTagState.value, raw)
                // Each new code increments detectionCount once and goes through mapper before
                // onScan receives it.
                detectionCount.value = detectionCount.value + 1
                val code = mapper.value.invoke(raw)
                onScanState.value.invoke(code)
            }
            return Unit
        }
        else -> {
            val lazyColumn = p1 as LazyListScope
            val state = source as QuavilioUiState
            val strings = strings!!
            val viewModel = viewModel!!
            val filteredIndices = items!!
            val wbTracker = waybillTracker!!
            val onItemAction = onItemAction!!
            val footerState = footerState!!

            // The rows always come in this order: camera panel, actions, optional error box,
            // optional scan note, item cards, optional waybill selector, optional mismatch alert,
            // then two bottom spacers.
            lazyColumn.item {
                CompactCameraPanelLambda(wbTracker, strings)
            }

            lazyColumn.item {
                ActionsRowLambda(strings)
            }

            // The error box appears only when some entries are pending, and it shows pendingCount
            // against totalCount.
            if (pendingCount > 0) {
                lazyColumn.item {
                    ErrorBoxLambda(strings, totalCount, pendingCount)
                }
            }

            val scanNote = state.scanNote
            if (scanNote != null) {
                lazyColumn.item {
                    ScanNoteBoxLambda(scanNote, strings)
                }
            }

            // Each item is its own key, so the list must not contain the same element twice.
            lazyColumn.items(filteredIndices, key = { it }) { item ->
                ItemCardContentLambda(item, viewModel, strings, onItemAction)
            }

            // The waybill selector is added only when the tracker holds at least one waybill.
            if (wbTracker.waybills.isNotEmpty()) {
                lazyColumn.item {
                    WaybillSelectorRowLambda(wbTracker, viewModel, strings)
                }
            }

            // The mismatch alert appears whenever hasNoMarks() is false.
            if (!wbTracker.hasNoMarks()) {
                lazyColumn.item {
                    MismatchAlertLambda(strings)
                }
            }

            lazyColumn.item {
                BottomSpacerLambda(state, wbTracker, strings, footerState)
            }

            lazyColumn.item {
                BottomInsetSpacerLambda(state, footerState, strings)
            }

            return Unit
        }
        }
    }
}
