package app.repricing

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.obveren.SessionState
import app.pricing.MessageBundle
import app.tsd.CellStatus
import app.tsd.TsdProduct
import app.tsd.TsdSettings
import app.tsd.store.SessionStateEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import text.locale.findLocale

/**
 * The price check's scaffold body: builds the [RepricingCard] from the screen's states and runs it
 * inside the scaffold's [pad]. [labels] are this check's labels for wrong shelf prices, [later] the
 * labels kept for later printing.
 */
@Composable
fun RepricingContent(
    pad: PaddingValues,
    notices: MessageBundle,
    closed: Boolean,
    ctx: SessionState,
    strings: MessageBundle,
    labels: List<LaterLabel>,
    later: List<LaterLabel>,
    currency: String,
    online: State<Boolean>,
    session: State<SessionStateEntity?>,
    camera: MutableState<Boolean>,
    product: MutableState<TsdProduct?>,
    scope: CoroutineScope,
    store: RepricingStore,
    sessionId: MutableState<String?>,
    priceText: MutableState<String>,
    message: MutableState<Pair<String, Boolean>?>,
    lines: List<AuditEntry>,
    changed: List<AuditEntry>,
    actions: LabelPrintRouter,
    settings: TsdSettings?,
    status: CellStatus,
    printLabels: MutableState<Boolean>,
) {
    val applying = remember { mutableStateOf(false) }
    val selections = remember { mutableMapOf<String, Boolean>() }
    RepricingCard(
        notices, closed, ctx, strings, later, currency, online, session, camera, product, priceText, scope,
        message, store, sessionId, lines, selections, changed.map { it.productId }.toSet(), actions,
        settings ?: TsdSettings(JsonObject(emptyMap())), printLabels, status, applying,
    ).invoke(pad, currentComposer, 0)
}

/** The price check's top bar action: the camera scanner on or off. */
@Composable
fun RowScope.TopBarActions(ctx: SessionState, camera: MutableState<Boolean>, printer: LabelPrintRouter?) {
    TextButton(onClick = { camera.value = !camera.value }, modifier = Modifier.testTag("tsd-repricing-camera")) {
        Text(remember(ctx.locale) { findLocale(ctx.locale) }.camera)
    }
}
