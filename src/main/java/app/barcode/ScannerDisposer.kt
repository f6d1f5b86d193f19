package app.barcode

import androidx.compose.runtime.DisposableEffectResult
import com.google.mlkit.vision.barcode.BarcodeScanner
import java.util.concurrent.ExecutorService

/** Stops the analysis executor and closes the scanner when the camera view leaves composition. */
class ScannerDisposer(
    private val service: ExecutorService,
    private val scanner: BarcodeScanner,
    private val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        service.shutdown()
        scanner.close()
    }
}
