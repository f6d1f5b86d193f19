/*
 * Handles a scan of an unrecognised code: it takes the entered quantity, records it against the
 * raw code as a zone count, signals NOT_FOUND and publishes the formatted unknown-code message.
 */
package app.stocktake

import androidx.compose.runtime.MutableState
import app.core.consumeQuantity
import app.scan.ScanStatus
import app.obveren.SessionState
import app.tsd.TsdSettings
import app.warehouse.ModuleStrings

internal class LookupCodeCoroutine(
    private val repository: StocktakeRepository,
    private val state: ScanEntry,
    private val presenter: SessionState,
    private val settings: ModuleStrings,
    private val scale: TsdSettings,
    private val loading: MutableState<String>,
    private val result: MutableState<Pair<String, Boolean>?>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The cast is unchecked, so this may only run for an Unknown entry; any other ScanEntry
        // throws.
        val a1 = (state as Unknown).code
        val o1 = consumeQuantity(scale, loading)
        repository.recordZoneCount(a1, o1)
        presenter.sideEffect(ScanStatus.NOT_FOUND)
        result.value = ModuleStrings.format(settings.unknownCode, "code" to (state as Unknown).code) to true
    }
}
