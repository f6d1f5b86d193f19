package app.expiry

import androidx.compose.runtime.MutableState
import app.obveren.SessionState

/**
 * Для всех лотов, у которых ещё нет имени товара в [stateHolder],
 * читает продукт из snapshot и дополняет мапу.
 */
suspend fun loadLotStates(
    lots: List<SnapLot>,
    stateHolder: MutableState<Map<String, String>>,
    repository: SessionState,
) {
    val ids = lots.map { it.productId }.toSet()
    // Duplicate product ids collapse into one lookup, and ids already in the map are skipped.
    val missing = ids - stateHolder.value.keys
    if (missing.isEmpty()) return
    // Read before the lookups, so other writes to stateHolder during them are overwritten.
    val current = stateHolder.value
    val resolved = buildList {
        missing.forEach { pid ->
            val product = repository.snapshot.getProductById(repository.scope, pid)
            // Products not found are left out, so they are requested again on the next call.
            if (product != null) add(pid to product.name)
        }
    }
    stateHolder.value = current + resolved
}
