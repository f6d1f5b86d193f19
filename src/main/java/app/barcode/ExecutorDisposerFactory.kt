/*
 * Returns the DisposableEffect result that releases service and scanner through a ScannerDisposer.
 */
package app.barcode

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.google.mlkit.vision.barcode.BarcodeScanner
import java.util.concurrent.ExecutorService

/**
 * DisposableEffect body that hands back a [ScannerDisposer] for [service]
 * and [scanner].
 */
class ExecutorDisposerFactory(
    private val service: ExecutorService,
    private val scanner: BarcodeScanner,
    private val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Both branches build a ScannerDisposer; kind 0 passes 0 and any other kind passes 1, and
     * scope is not read.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        when (kind) {
            0 -> ScannerDisposer(service, scanner, 0)
            else -> ScannerDisposer(service, scanner, 1)
        }
}
