package app.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.barcode.CameraScanner
import app.barcode.ScanMode
import app.passkey2.QrResultHandler
import app.passkey2.ScanFormat
import app.scanner.i18n.scannerStrings
import java.util.Locale

object ScannerComposables {
    /**
     * A camera preview that reads one aimed code at a time while [enabled]; each code that
     * [resultHandler] lets through goes to [onCodeDetected]. The preview is tagged [analyzerTag].
     * [formatHint] QR_ONLY: QR codes are among the formats the camera scanner reads.
     */
    @Composable
    fun ScannerView(
        enabled: Boolean,
        onCodeDetected: (String) -> Unit,
        modifier: Modifier?,
        formatHint: ScanFormat,
        resultHandler: QrResultHandler,
        analyzerTag: String,
    ) {
        CameraScanner(
            scannerStrings(Locale.getDefault().language),
            onScan = { code -> if (resultHandler.accept(code)) onCodeDetected(code) },
            modifier = (modifier ?: Modifier.fillMaxWidth().height(280.dp)).testTag(analyzerTag),
            initialMode = ScanMode.SINGLE,
            showModeSelector = false,
            scanEnabled = enabled,
        )
    }
}
