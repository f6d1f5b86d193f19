/*
 * Renders one of two Compose blocks, chosen by kind, inside the composer passed as the second
 * argument. For kind 0 it shows pick-order status and check progress, plus hand-over buttons that
 * launch coroutines, call the controller and pass its PickOutcome to the callback. Any other kind
 * shows a scrollable dish card with photo, price, allergens, nutrition, composition and included
 * items, and an add button bound to the callback. The constructor fields are untyped and cast
 * differently per branch, so the caller must supply the types that match the kind, or the casts
 * throw ClassCastException during composition.
 */
package app.picking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.camera.ItemFormatter
import app.core.ActionButton
import app.core.SectionTitle
import app.dispatch2.StringUtils
import app.key.PlayerRegistry
import app.lambdas.ColorPalette
import app.locale2.HallState
import app.locale2.LocalizedStrings
import app.picking2.MessageSet
import app.pos.Allergens
import app.pos.CdnMenuItem
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q0.content

/**
 * The same eight fields mean different things per kind, for example enabled shows the hand-over
 * warning for kind 0 but hides the hall status and disables the add button otherwise; kind alone
 * picks the branch.
 */
class OrderSlotLambda(
    private val item: Any?,
    private val header: Any?,
    private val enabled: Boolean,
    private val state: Any?,
    private val resources: Any?,
    private val callback: Function<*>,
    private val extra: Any?,
    private val kind: Int
) : Lambda<Unit>(3), (Any?, Any?, Any?) -> Unit {
    /**
     * Only p2 is used, as the Composer; p1 and p3 are ignored, so callers may pass anything there.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit = (p2 as Composer).content {
        // Any kind other than 0 takes the dish-card branch, not just 1.
        when (kind) {
            0 -> {
                // Pick list item: status line, check progress and hand-over actions.
                val view = item as PickView
                val msg = header as MessageSet
                val modifier = Modifier
                // HANDED_OVER and CANCELLED are matched before the checkable test, so those two
                // states never show progress or the not-ready text.
                when (view.status) {
                    OrderState.HANDED_OVER -> Text(
                        text = msg.handedOver,
                        modifier = modifier.padding(16.dp).testTag("tsd-pick-handed-over"),
                        color = ColorPalette.Success,
                        fontWeight = FontWeight.SemiBold
                    )
                    OrderState.CANCELLED -> Text(
                        text = msg.cancelled,
                        modifier = modifier.padding(16.dp),
                        color = ColorPalette.Danger
                    )
                    else -> {
                        // A status that is not checkable shows only the not-ready line, with no
                        // progress or hint.
                        if (!view.status.checkable) {
                            Text(
                                text = msg.checkNotReady,
                                modifier = modifier.padding(16.dp).testTag("tsd-pick-check-not-ready")
                            )
                        } else {
                            val progressModifier = modifier
                            // The progress string is built by passing the named pairs "done" and
                            // "total" into MessageSet.format with the checkProgress template, so
                            // for 3 of 5 items checked both numbers come from view.progress.
                            Text(
                                text = MessageSet.format(
                                    msg.checkProgress,
                                    "done" to view.progress.done,
                                    "total" to view.progress.total
                                ),
                                modifier = progressModifier.padding(horizontal = 16.dp, vertical = 4.dp).testTag("tsd-pick-check-progress"),
                                fontWeight = FontWeight.SemiBold
                            )
                            val hintModifier = modifier
                            Text(
                                text = msg.checkHint,
                                modifier = hintModifier.padding(horizontal = 16.dp),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }

                // This warning is independent of the status text above, so it can appear under the
                // progress lines whenever enabled is true and the status is not final.
                if (enabled && !view.status.final) {
                    Text(
                        text = msg.handoverWarning,
                        modifier = modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                        color = ColorPalette.Warning,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // All action buttons, and the casts of state, resources, callback and extra below,
                // are reached only for non-final statuses, so those fields are not cast when the
                // status is final.
                if (!view.status.final) {
                    val actionsModifier = modifier
                    Column(
                        modifier = actionsModifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Reading ui.value during composition makes this block recompose when the
                        // picking state's busy flag changes.
                        val ui = state as State<PickingState>
                        val scope = resources as CoroutineScope
                        val onResult = callback as (PickOutcome) -> Unit
                        // Both buttons call the same controller method and differ only in the flag
                        // passed to handOver: false here, true for the skip-check button.
                        val controller = extra as PickController

                        // Hand-over is only enabled once the order has been checked.
                        ActionButton(
                            ui.value.busy,
                            view.status === OrderState.CHECKED,
                            { scope.launch { onResult(controller.handOver(false)) } },
                            msg.handover,
                            modifier.testTag("tsd-pick-handover")
                        )

                        // Hand-over without check, only where the order allows it.
                        if (view.order.skipCheckAllowed && view.status === OrderState.PICKED) {
                            // Shown only while the status is PICKED and the order allows skipping;
                            // it is disabled while busy, and its click launches handOver(true) and
                            // hands the outcome to onResult.
                            OutlinedButton(
                                onClick = { scope.launch { onResult(controller.handOver(true)) } },
                                modifier = modifier.fillMaxWidth().testTag("tsd-pick-handover-skip"),
                                enabled = !ui.value.busy
                            ) {
                                Text(msg.skipCheck)
                            }
                        }
                    }
                }
            }
            else -> {
                // Dish details shown in the bottom sheet.
                val modifier = Modifier
                // From here the fields are cast for the dish card: item is the menu entry, header
                // the photo path segment, state the hall state, resources the strings, callback
                // the add action, extra the value given to the price formatter.
                val postCurrent = item as CdnMenuItem
                val photoHashError = header as String?
                val originLat = enabled
                val originLon = state as HallState
                val notification = resources as LocalizedStrings
                val actionSink = callback as () -> Unit
                val photoBasePath = extra as String?

                Column(
                    modifier = modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 24.dp)
                        .verticalScroll(rememberScrollState())
                        .testTag("pos-dish-card")
                ) {
                    // Photo path: {base}/{slug}/menu-photos/{id}/medium.webp
                    if (postCurrent.hasPhoto && photoHashError != null && !photoHashError.isBlank()) {
                        // The URL joins PlayerRegistry.current.mediaBaseUrl, photoHashError and
                        // the item id; with base B, segment S and id 42 it becomes
                        // B/S/menu-photos/42/medium.webp, and a null or blank segment skips the
                        // image and its spacer.
                        val request = ImageRequest.Builder(LocalContext.current)
                            .data(PlayerRegistry.current.mediaBaseUrl + "/" + photoHashError + "/menu-photos/" + postCurrent.id + "/medium.webp")
                            .crossfade(100)
                            .build()
                        // The 1.6 aspect ratio gives a 320 dp wide image a 200 dp height.
                        AsyncImage(
                            model = request,
                            contentDescription = postCurrent.name,
                            modifier = modifier.fillMaxWidth().aspectRatio(1.6f).clip(RoundedCornerShape(12.dp))
                        )
                        Spacer(modifier = modifier.height(12.dp))
                    }

                    // The name takes the remaining width through weight(1f), so the price always
                    // stays at the row's end.
                    Row {
                        Text(
                            text = postCurrent.name,
                            modifier = modifier.weight(1f),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge
                        )
                        // The price is formatted from photoBasePath together with the item's
                        // price.
                        Text(
                            text = StringUtils.formatPrice(photoBasePath, postCurrent.price),
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }

                    // When originLat is true the hall status appears in the error color, and the
                    // add button below is disabled by the same flag.
                    if (originLat) {
                        Text(
                            text = originLon.statusText,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }

                    // A null or blank description renders nothing, including no spacer.
                    postCurrent.description?.takeIf { !it.isBlank() }?.let { text ->
                        Spacer(modifier = modifier.height(6.dp))
                        Text(text = text, style = MaterialTheme.typography.bodyMedium)
                    }

                    // Known allergen codes are localized; empty names are dropped.
                    val allergenNames = postCurrent.allergens
                        .map { Allergens.localizedName(it) }
                        .filter { it.length > 0 }
                        .distinct()
                    // Codes whose localized name is empty are dropped and repeats collapse, so
                    // codes mapping to A, A and an empty name give just "A".
                    if (allergenNames.isNotEmpty()) {
                        Spacer(modifier = modifier.height(12.dp))
                        Surface(
                            modifier = modifier.fillMaxWidth().testTag("pos-dish-allergens"),
                            shape = RoundedCornerShape(10.dp),
                            color = MaterialTheme.colorScheme.errorContainer
                        ) {
                            Column(modifier = modifier.padding(12.dp)) {
                                Text(
                                    text = notification.allergensTitle,
                                    fontWeight = FontWeight.SemiBold,
                                    style = MaterialTheme.typography.labelMedium
                                )
                                Text(
                                    text = allergenNames.joinToString(separator = ", "),
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                        }
                    }

                    // Nutrition values, only those that are set.
                    val energy = postCurrent.energy?.let { notification.energyTemplate.replace("{n}", ItemFormatter.format(it.toDouble())) }
                    // Each nutrient is optional; a null value produces no text, and a set value
                    // replaces {n} in its own template.
                    val protein = postCurrent.protein?.let { notification.proteinTemplate.replace("{n}", ItemFormatter.format(it.toDouble())) }
                    val fat = postCurrent.fat?.let { notification.fatTemplate.replace("{n}", ItemFormatter.format(it.toDouble())) }
                    val carbs = postCurrent.carbs?.let { notification.carbsTemplate.replace("{n}", ItemFormatter.format(it.toDouble())) }
                    // Order is fixed as energy, protein, fat, carbs; with only energy and fat set
                    // the line reads energy · fat, and with none set the nutrition title is not
                    // shown.
                    val micro = listOfNotNull(energy, protein, fat, carbs)
                    if (micro.isNotEmpty()) {
                        SectionTitle(notification.nutritionTitle)
                        Text(
                            text = micro.joinToString(separator = " \u00b7 "),
                            modifier = modifier.testTag("pos-dish-nutrition"),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    // Weight, shown only when > 0.
                    val weight = postCurrent.weight?.takeIf { it.toDouble() > 0.0 }
                    // Zero or negative weights are treated like a missing weight and produce no
                    // line.
                    if (weight != null) {
                        Spacer(modifier = modifier.height(8.dp))
                        Text(
                            text = notification.weightTemplate.replace("{n}", ItemFormatter.format(weight.toDouble())),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    // Composition: one row per component with a non-blank name and amount.
                    if (postCurrent.composition.isNotEmpty()) {
                        SectionTitle(notification.compositionTitle)
                        // The section title depends on the unfiltered list; only rows whose name
                        // and amount are both non-blank are drawn.
                        val pieces = postCurrent.composition.filter { !it.name.isBlank() && !it.amount.isBlank() }
                        for (l in pieces) {
                            Row(
                                modifier = modifier.fillMaxWidth().padding(vertical = 2.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = l.name,
                                    modifier = modifier.weight(1f),
                                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                // The unit is appended only if non-blank, so amount 200 with unit
                                // g reads "200 g" and with a blank unit just "200".
                                Text(
                                    text = listOfNotNull(l.amount, l.unit?.takeIf { !it.isBlank() }).joinToString(separator = " "),
                                    fontWeight = FontWeight.Medium,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                        }
                    }

                    // Included items, with a quantity prefix when more than one.
                    if (postCurrent.includes.isNotEmpty()) {
                        SectionTitle(notification.includesTitle)
                        // Entries with blank names are skipped.
                        val includes = postCurrent.includes.filter { !it.name.isBlank() }
                        for (include in includes) {
                            val quantity = include.quantity
                            // A quantity of 2.0 gives a bullet, the formatted 2, a multiplication
                            // sign and the name; 1.0 or less gives just the bullet and name.
                            Text(
                                text = "\u2022 " + (if (quantity > 1.0) ItemFormatter.format(quantity) + " \u00d7 " else "") + include.name,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }

                    Spacer(modifier = modifier.height(16.dp))
                    // The click calls actionSink directly, without launching a coroutine; the
                    // button is disabled whenever originLat is true.
                    Button(
                        onClick = actionSink,
                        modifier = modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("pos-dish-add"),
                        enabled = !originLat
                    ) {
                        Text(notification.addToOrder)
                    }
                }
            }
        }
    }
}
