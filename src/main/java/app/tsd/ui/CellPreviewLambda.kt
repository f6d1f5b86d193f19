/*
 * Renders exactly one screen composable chosen by previewIndex and passes the same SessionState to
 * every branch. Indices 0 to 28 each map to a fixed screen, and several neighbouring indices share
 * a target. Any index outside that range, including negative ones, renders TaskScreenRoot.
 */
package app.tsd.ui

import androidx.compose.runtime.Composable
import app.camera.renderCameraProcess
import app.camera.renderCameraScanner
import app.camera.renderCameraSection
import app.camera.renderCellScan
import app.camera.renderMoveScanner
import app.camera.renderPickScanner
import app.core.CellPermission
import app.core.IntakeScreen
import app.core.TaskScreenRoot
import app.core.receivingEntry
import app.core.receivingWorkspace
import app.core.renderStocktakeRoot
import app.quavilio.QuavilioBridgeScreen
import app.quavilio.QuavilioCameraPermission
import app.items.PrintRoot
import app.journal.sync.renderCameraScanSection
import app.scan2.LookupContent
import app.scan2.LookupFallbackContent
import app.scan2.ScanInputBar
import app.obveren.SessionState

private class CellPreviewLambda(
    private val previewIndex: Int,
    private val state: SessionState,
) {
    // Renders the composable selected by `previewIndex`.
    @Composable
    operator fun invoke() {
        // Repeated targets keep every index distinct, so changing one branch affects only that
        // index. For example, 3 and 4 both call stocktakeRoot, and 9 to 12 all call LookupContent.
        when (previewIndex) {
            0 -> IntakeScreen(state)
            1 -> TsdScreen(state)
            2 -> CameraScanScreen(state)
            3 -> stocktakeRoot(state)
            4 -> stocktakeRoot(state)
            5 -> QuavilioBridgeScreen(state)
            6 -> QuavilioBridgeScreen(state)
            7 -> QuavilioCameraPermission(state)
            8 -> ScanInputBar(state)
            9 -> LookupContent(state)
            10 -> LookupContent(state)
            11 -> LookupContent(state)
            12 -> LookupContent(state)
            13 -> LookupFallbackContent(state)
            14 -> LookupFallbackContent(state)
            15 -> LookupFallbackContent(state)
            // Indices 16 to 22 call app.camera renderers, but 23 comes from app.journal.sync.
            16 -> renderCameraSection(state)
            17 -> renderCellScan(state)
            18 -> renderCameraProcess(state)
            19 -> renderMoveScanner(state)
            20 -> renderMoveScanner(state)
            21 -> renderCameraScanner(state)
            22 -> renderPickScanner(state)
            23 -> renderCameraScanSection(state)
            24 -> PrintRoot(state)
            25 -> CellPermission(state)
            26 -> receivingEntry(state)
            27 -> receivingWorkspace(state)
            // This calls renderStocktakeRoot from app.core, which is a separate call from the
            // stocktakeRoot used by 3 and 4.
            28 -> renderStocktakeRoot(state)
            else -> TaskScreenRoot(state)
        }
    }
}
