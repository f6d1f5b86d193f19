/*
 * Shows a modal sheet whose three pieces of selection state (variant per group, checked add-on
 * ids, quantity) are remembered against item.id, so opening a different item starts fresh. On
 * every recomposition the unit price is rebuilt from the base price plus the prices of the
 * selected variants and checked add-ons, then multiplied by quantity for the confirm button label.
 * Confirming hands the caller plain copies of the selections. The sheet does not close itself on
 * confirm; only onDismiss is wired to the sheet's dismiss request.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.bill.Money.formatMoney
import com.lanmevia.waiter.data.CdnMenuItem
import com.lanmevia.waiter.i18n.Strings

/**
 * Bottom sheet for picking a menu item's variants (one per group, as radio rows),
 * add-ons (checkboxes) and quantity. Calls [onAdd] with the chosen variant id per
 * group id, the checked add-on ids and the quantity when confirmed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ItemOptionsSheet(
    s: Strings,
    item: CdnMenuItem,
    currency: String,
    onDismiss: () -> Unit,
    onAdd: (variantIds: Map<String, String>, addonIds: List<String>, quantity: Int) -> Unit,
) {
    // Re-seed selections whenever a different item is opened.
    val variantSelections = remember(item.id) {
        mutableStateMapOf<String, String>().also { map ->
            item.variantGroups.forEach { g ->
                // Pre-select the default variant, else the first one.
                val chosen = g.variants.firstOrNull { it.isDefault } ?: g.variants.firstOrNull()
                // A group with an empty variant list gets no key, so the map passed to onAdd can
                // have fewer entries than there are groups.
                if (chosen != null) map[g.id] = chosen.id
            }
        }
    }
    // Add-ons start unchecked; the list holds add-on ids, and its order follows the order they
    // were checked.
    val addonSelections = remember(item.id) { mutableStateListOf<String>() }
    // Quantity starts at 1 for each newly opened item.
    var quantity by remember(item.id) { mutableStateOf(1) }

    // Each selected variant is looked up by group id and then variant id, and any id that no
    // longer matches adds 0.0 instead of failing.
    val variantsTotal = variantSelections.entries.sumOf { (groupId, variantId) ->
        item.variantGroups.firstOrNull { it.id == groupId }
            ?.variants?.firstOrNull { it.id == variantId }?.price ?: 0.0
    }
    // Example: base 10.0 plus a selected variant at 2.5 plus one checked add-on at 1.0 gives a
    // unit price of 13.5, so with quantity 2 the button shows 27.0.
    val unitPrice = item.price + variantsTotal + addonSelections.sumOf { id ->
        item.addons.firstOrNull { it.id == id }?.price ?: 0.0
    }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Text(item.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            // The description row is skipped when the description is null, empty or only
            // whitespace.
            if (!item.description.isNullOrBlank()) {
                Text(
                    item.description,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            Spacer(Modifier.height(12.dp))

            // Clicking the row and clicking the radio both overwrite the same map key, so choosing
            // a variant replaces the earlier choice in that group and keeps exactly one selection
            // per group.
            for (group in item.variantGroups) {
                Text(group.name, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                for (v in group.variants) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable { variantSelections[group.id] = v.id }
                            .padding(vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(
                            selected = variantSelections[group.id] == v.id,
                            onClick = { variantSelections[group.id] = v.id },
                        )
                        Text(v.name, Modifier.weight(1f))
                        // A price label appears only for a nonzero price, so free variants show
                        // just their name.
                        if (v.price != 0.0) {
                            Text(
                                "+" + formatMoney(currency, v.price),
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
            }

            // The whole add-ons section, header included, is left out when the item has no
            // add-ons.
            if (item.addons.isNotEmpty()) {
                Text(s.addonsLabel, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                for (a in item.addons) {
                    // This value is read during composition; the row click toggles based on it,
                    // while the checkbox uses the new state passed to its callback.
                    val checked = a.id in addonSelections
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable {
                                if (checked) addonSelections.remove(a.id) else addonSelections.add(a.id)
                            }
                            .padding(vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(
                            checked = checked,
                            onCheckedChange = { on ->
                                if (on) addonSelections.add(a.id) else addonSelections.remove(a.id)
                            },
                        )
                        Text(a.name, Modifier.weight(1f))
                        if (a.price != 0.0) {
                            Text(
                                "+" + formatMoney(currency, a.price),
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(s.quantity, style = MaterialTheme.typography.titleSmall)
                Spacer(Modifier.weight(1f))
                // Decrement stops at 1, so the quantity never reaches zero; increment has no upper
                // limit.
                QtyStepper(
                    qty = quantity,
                    onDecrement = { if (quantity > 1) quantity -= 1 },
                    onIncrement = { quantity += 1 },
                )
            }

            Spacer(Modifier.height(16.dp))

            // toMap and toList give the caller snapshots, so later changes to the sheet's state do
            // not alter what was already passed to onAdd.
            Button(
                onClick = {
                    onAdd(variantSelections.toMap(), addonSelections.toList(), quantity)
                },
                modifier = Modifier.fillMaxWidth().testTag("item-add"),
            ) {
                // The label shows the line total (unit price times quantity), not the unit price,
                // so it updates whenever a selection or the quantity changes.
                Text(s.addToTicket + " \u00b7 " + formatMoney(currency, unitPrice * quantity))
            }
        }
    }
}
