package app.repricing

import androidx.compose.runtime.MutableState
import app.journal.sync.submitRequest
import app.pricing.MessageBundle
import app.obveren.SessionState
import app.tsd.TsdProduct
import kotlinx.coroutines.CoroutineScope

/**
 * Invokable action of the price field and the Set button: journals the typed shelf price of the
 * scanned product with the screen's states, store and context.
 */
internal class PricingActionRef(
    private val scope: CoroutineScope,
    private val productState: MutableState<TsdProduct?>,
    private val priceText: MutableState<String>,
    private val strings: MessageBundle,
    private val message: MutableState<Pair<String, Boolean>?>,
    private val context: SessionState,
    private val store: RepricingStore,
    private val sessionId: MutableState<String?>,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        // Every variant journals the typed shelf price: the price field's Done key (2) and the Set
        // button (3) alike.
        submitRequest(scope, store, priceText, message, productState, sessionId, strings, context)
    }
}
