package app.camera

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.barcode.ScanMode
import app.scanner.i18n.ScannerStrings

/** The camera's scan mode, under the name the stocktake screens use. */
typealias ScanTarget = ScanMode

/**
 * The camera scanner as the stocktake screens call it: [continuous] keeps scanning, and every code
 * detected goes to [onDetected] (the screens pass [onScan] there when they need no other handling).
 */
@Composable
fun CameraScanner(
    config: ScannerStrings,
    onScan: (String) -> Unit,
    modifier: Modifier,
    target: ScanTarget,
    continuous: Boolean,
    onDetected: (String) -> Unit = onScan,
) = app.barcode.CameraScanner(
    config, onDetected, modifier, if (continuous) ScanMode.CONTINUOUS else target, showModeSelector = false,
)
