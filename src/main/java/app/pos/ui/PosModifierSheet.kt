/*
 * Renders an item's customization sheet as a scrolling column and writes every pick straight into
 * state owned by the caller. That state is selections (one option id per variant group id),
 * selectedValues (addon ids), selectionsByRule (modifier group id to its picked option ids) and
 * sliderState (the quantity). Each click changes that state, which recomposes this content, so
 * checked flags, limit hints and disabled rows are recomputed from current values. The confirm
 * button passes copies of all four to onAdd, and it is enabled only by addEnabled, not by the
 * limits drawn here.
 */
package app.pos.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.core.PosComponents.QuantityStepper as showQuantityStepper
import app.locale2.LocaleTables
import app.pos.CdnMenuItem
import app.pos.PosStrings
import app.pos.QuantityMode
import app.pos.computeVisibleLimits
import ui.formatPrice

/** Item sheet content: single-choice groups, addons, modifier groups with selection limits, quantity, and confirm. */
@Composable
fun ColumnScope.PosModifierSheetContent(
    section: CdnMenuItem,
    strings: PosStrings,
    onAdd: (Map<String, String>, List<String>, Map<String, List<String>>, Double) -> Unit,
    selections: SnapshotStateMap<String, String>,
    selectedValues: SnapshotStateList<String>,
    selectionsByRule: SnapshotStateMap<String, List<String>>,
    sliderState: MutableState<Double>,
    addEnabled: Boolean,
    onInfo: (() -> Unit)?,
    currencyCode: String,
    locale: String,
    unitPrice: Double,
) {
    // Padding is applied before verticalScroll, so the margins stay fixed around the area that
    // scrolls.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 24.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                section.name,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
            // The info button appears only when a callback is supplied, and its minimum height of
            // 48dp keeps the touch target usable.
            if (onInfo != null) {
                TextButton(
                    onClick = onInfo,
                    modifier = Modifier.heightIn(min = 48.dp).testTag("pos-item-info"),
                ) {
                    Text(strings.info)
                }
            }
        }
        // A null or blank description is skipped entirely, so no empty gap is left under the
        // title.
        if (!section.description.isNullOrBlank()) {
            Text(
                section.description,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.height(12.dp))

        // Each variant group is single-choice: the row click and the radio both store the option
        // id under the group id, replacing any earlier pick. No default is written here, so a
        // group with no entry shows no radio selected.
        section.variantGroups.forEach { addon ->
            Text(addon.name, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            addon.variants.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { selections[addon.id] = option.id }
                        .padding(vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = selections[addon.id] == option.id, onClick = { selections[addon.id] = option.id })
                    Text(option.name, modifier = Modifier.weight(1f))
                    // Options that cost nothing show no price label.
                    if (option.price != 0.0) {
                        Text("+" + formatPrice(currencyCode, option.price), style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        }

        if (section.addons.isNotEmpty()) {
            Text(strings.addonsTitle, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            // checked is read once per composition, and the row click toggles against that value.
            // The checkbox instead acts on the new state it is handed.
            section.addons.forEach { variant ->
                val checked = variant.id in selectedValues
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            if (checked) selectedValues.remove(variant.id) else selectedValues.add(variant.id)
                        }
                        .padding(vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = checked,
                        onCheckedChange = { isChecked ->
                            if (isChecked) selectedValues.add(variant.id) else selectedValues.remove(variant.id)
                        },
                    )
                    Text(variant.name, modifier = Modifier.weight(1f))
                    if (variant.price != 0.0) {
                        Text("+" + formatPrice(currencyCode, variant.price), style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        }

        // Groups without options are skipped, hint included. A null max from computeVisibleLimits
        // means there is no upper limit. A group with no entry yet counts as an empty selection.
        section.modifiers.filter { it.options.isNotEmpty() }.forEach { group ->
            val (minQty, maxQty) = computeVisibleLimits(group)
            val sel = selectionsByRule[group.id].orEmpty()
            // A multi-choice group that already holds its maximum blocks further picks
            val failed = maxQty != null && maxQty > 1 && sel.size >= maxQty

            Text(group.name, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            // The locale is reduced to a language key. For example, "en-US" gives "en", "pt_BR"
            // gives "pt", and "ge" is mapped to "ka". Languages with no template set fall back to
            // "en", and getValue throws if "en" itself is absent.
            val key = locale.lowercase()
            val lang = if (key == "ge") "ka" else key.substringBefore('-').substringBefore('_')
            val tpl = LocaleTables.templates[lang] ?: LocaleTables.templates.getValue("en")

            // The branches are checked in order. Min 2 and max 2 gives EXACTLY, min 1 with no max
            // gives AT_LEAST, min 1 and max 3 gives RANGE, min 0 and max 3 gives UP_TO, and min 0
            // with no max gives ANY.
            val mode = when {
                minQty > 0 && maxQty != null && maxQty == minQty -> QuantityMode.EXACTLY
                minQty > 0 && maxQty == null -> QuantityMode.AT_LEAST
                minQty > 0 -> QuantityMode.RANGE
                maxQty != null -> QuantityMode.UP_TO
                else -> QuantityMode.ANY
            }

            val hintText = when (mode) {
                QuantityMode.EXACTLY -> tpl.exactly.replace("{n}", minQty.toString())
                // RANGE and UP_TO are reached only when max is non-null, so the 0 fallback only
                // satisfies the type.
                QuantityMode.RANGE -> tpl.range.replace("{min}", minQty.toString()).replace("{max}", (maxQty ?: 0).toString())
                QuantityMode.AT_LEAST -> tpl.atLeast.replace("{n}", minQty.toString())
                QuantityMode.UP_TO -> tpl.upTo.replace("{n}", (maxQty ?: 0).toString())
                QuantityMode.ANY -> tpl.any
            }
            // The hint turns to the error color while fewer than min options are picked. For
            // example, a min of 2 with 1 picked is shown as an error until a second option is
            // chosen.
            Text(
                text = hintText,
                modifier = Modifier.testTag("pos-modifier-hint-${group.id}"),
                color = if (sel.size < minQty) {
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                },
                style = MaterialTheme.typography.labelSmall,
            )

            group.options.forEach { option ->
                val selected = option.id in sel
                // Only unpicked options of a full multi-choice group are disabled, so picked ones
                // can still be cleared to free a slot.
                val disabled = failed && !selected
                // A new list is assigned rather than mutated in place, so the map write triggers
                // recomposition. Removal is checked first. When max is 1, a new pick replaces the
                // old one; otherwise the pick is appended.
                val toggle = {
                    selectionsByRule[group.id] = when {
                        option.id in sel -> sel - option.id
                        computeVisibleLimits(group).max == 1 -> listOf(option.id)
                        else -> sel + option.id
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !disabled) { toggle() }
                        .padding(vertical = 2.dp)
                        .testTag("pos-modifier-option-${group.id}-${option.id}"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A max of 1 gets a radio, and failed is always false in that case, so these
                    // rows are never disabled.
                    if (maxQty == 1) {
                        RadioButton(selected = selected, onClick = { toggle() })
                    } else {
                        Checkbox(checked = selected, onCheckedChange = { toggle() }, enabled = !disabled)
                    }
                    Text(option.name, modifier = Modifier.weight(1f))
                    if (option.price != 0.0) {
                        Text("+" + formatPrice(currencyCode, option.price), style = MaterialTheme.typography.labelMedium)
                    }
                }
            }

            Spacer(Modifier.height(8.dp))
        }

        // The stepper receives the current quantity and changes sliderState by exactly 1.0 each
        // step; no lower or upper bound is enforced in this function.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(strings.quantityLabel, style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.weight(1f))
            val qty by sliderState
            showQuantityStepper(qty, { sliderState.value -= 1.0 }, { sliderState.value += 1.0 })
        }
        Spacer(Modifier.height(16.dp))
        // toMap and toList hand onAdd plain copies, so later edits to the sheet's state do not
        // change what was submitted.
        Button(
            onClick = {
                onAdd(selections.toMap(), selectedValues.toList(), selectionsByRule.toMap(), sliderState.value)
            },
            modifier = Modifier.fillMaxWidth().testTag("item-add"),
            enabled = addEnabled,
        ) {
            // The label multiplies the caller's unitPrice by the quantity. For example, a
            // unitPrice of 4.5 and a quantity of 2 show the formatted 9.0; option prices are not
            // added here.
            Text("${strings.add} ${formatPrice(currencyCode, unitPrice * sliderState.value)}")
        }
    }
}
