/*
 * Packs one of several Compose bodies into a kind number, four untyped slots and an enabled flag.
 * invoke() switches on the kind, casts each slot back to the type that branch expects and draws
 * the matching UI. The secondary constructors fix the kind and the slot order for the cells tabs,
 * the menu item and the stocktake field. The entry list, print destination and confirm button
 * kinds have no such constructor, so callers must fill the primary slots in exactly the order
 * their branch casts them.
 */
package app.tsd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.cells.CellsStrings
import app.entries.EntryListStrings
import app.print.PrintDestination
import app.print.PrintSettingsModel
import app.print.strings.PrintStrings
import app.print.ui.StatusText
import app.stocktake.StocktakeViewModel
import app.theme.AppColors

/**
 * Composable content bodies selected by [kind]; each constructor fills the
 * [first]..[fourth] slots and [enabled] for one kind.
 */
class TsdContentLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val enabled: Boolean,
) {
    /**
     * Builds kind 2. The enabled flag sits between colors and trailingIcon in this parameter list
     * but goes into the last slot, so the slots become leadingIcon, colors, trailingIcon, text.
     */
    constructor(
        leadingIcon: (@Composable () -> Unit)?,
        colors: MenuItemColors,
        enabled: Boolean,
        trailingIcon: (@Composable () -> Unit)?,
        text: @Composable () -> Unit,
    ) : this(2, leadingIcon, colors, trailingIcon, text, enabled)

    /**
     * Builds kind 5. No branch matches 5, so invoke() draws it in the else branch, with slots
     * quantity, title, subtitle, viewModel.
     */
    constructor(
        title: String,
        subtitle: String?,
        enabled: Boolean,
        quantity: MutableState<String>,
        viewModel: StocktakeViewModel,
    ) : this(5, quantity, title, subtitle, viewModel, enabled)

    /**
     * Builds kind 0 and passes busy as the enabled flag. The slots are stored as tab, find,
     * strings, lines, which differs from the argument order here.
     */
    constructor(
        tab: MutableState<CellsTab>,
        busy: Boolean,
        strings: CellsStrings,
        lines: MutableState<*>,
        find: MutableState<*>,
    ) : this(0, tab, find, strings, lines, busy)

    /**
     * Each cast checks only the erased type. A slot of the wrong class fails with
     * ClassCastException while composing. A wrong generic argument, for example a MutableState
     * holding something other than CellsTab, only fails later when the value is read.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Any kind other than 0 to 4 falls through to the else branch, not only 5.
        when (kind) {
            // Tabs of the cells screen.
            0 -> {
                val tab = first as MutableState<CellsTab>
                val find = second as MutableState<*>
                val strings = third as CellsStrings
                val lines = fourth as MutableState<*>
                // The work tab label gets enabled, which for this kind holds the constructor's
                // busy value.
                Tab(
                    selected = tab.value == CellsTab.WORK,
                    onClick = { tab.value = CellsTab.WORK },
                    modifier = Modifier.testTag("tsd-cells-tab-work"),
                    text = { WorkTabLabel(enabled, strings) },
                )
                Tab(
                    selected = tab.value == CellsTab.LINES,
                    onClick = { tab.value = CellsTab.LINES },
                    modifier = Modifier.testTag("tsd-cells-tab-lines"),
                    text = { LinesTabLabel(strings, lines) },
                )
                // Unlike the other two tabs, this one does not assign the state directly; its
                // click is handed to selectFindTab together with the find state.
                Tab(
                    selected = tab.value == CellsTab.FIND,
                    onClick = { selectFindTab(tab, find) },
                    modifier = Modifier.testTag("tsd-cells-tab-find"),
                    text = { FindTabLabel(strings) },
                )
            }
            // A list of entries, each with two actions.
            1 -> {
                // The slot order strings, items, onPick, onRemove must match what the primary
                // constructor was given, since no secondary constructor fixes it.
                val strings = first as EntryListStrings
                val items = second as List<String>
                val onPick = third as (String) -> Unit
                val onRemove = fourth as (String) -> Unit
                Column {
                    // When items is empty and enabled is true, the column stays blank.
                    if (!enabled) {
                        Text(strings.disabledNotice, color = AppColors.secondaryText)
                    }
                    for (s in items) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The weight of 1f gives the text all the width the two buttons leave,
                            // which pushes the buttons to the row's end.
                            Text(s, Modifier.weight(1f))
                            Button(onClick = { onPick(s) }, enabled = enabled) {
                                Text(strings.useAction)
                            }
                            // Remove has no enabled argument, so it stays clickable while the use
                            // button is disabled.
                            Button(onClick = { onRemove(s) }) {
                                Text(strings.removeAction)
                            }
                        }
                    }
                }
            }
            // Menu item content: icons and text tinted by the item colors.
            2 -> {
                val leadingIcon = first as (@Composable () -> Unit)?
                val colors = second as MenuItemColors
                val trailingIcon = third as (@Composable () -> Unit)?
                val text = fourth as @Composable () -> Unit
                // A null icon draws nothing. Each icon is tinted on its own, choosing the normal
                // or disabled color from the same enabled flag.
                if (leadingIcon != null) {
                    val iconColor = if (enabled) colors.leadingIconColor else colors.disabledLeadingIconColor
                    CompositionLocalProvider(LocalContentColor provides iconColor) { leadingIcon() }
                }
                // The text color is read through rememberUpdatedState, so the provided color
                // follows the current enabled flag on each recomposition.
                val textColor = rememberUpdatedState(if (enabled) colors.textColor else colors.disabledTextColor)
                CompositionLocalProvider(LocalContentColor provides textColor.value) { text() }
                if (trailingIcon != null) {
                    val iconColor = if (enabled) colors.trailingIconColor else colors.disabledTrailingIconColor
                    CompositionLocalProvider(LocalContentColor provides iconColor) { trailingIcon() }
                }
            }
            // Print destination chips and the status line below them.
            3 -> {
                val strings = first as PrintStrings
                val lastTarget = second as String?
                val destination = third as PrintDestination
                val settings = fourth as PrintSettingsModel
                // Only the device chip follows enabled. The PC queue chip can always be clicked,
                // and selecting either chip goes through settings.select.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(
                        selected = destination == PrintDestination.DEVICE,
                        onClick = { settings.select(PrintDestination.DEVICE) },
                        label = { Text(strings.targetDevice) },
                        modifier = Modifier.testTag("tsd-print-dest-device"),
                        enabled = enabled,
                    )
                    FilterChip(
                        selected = destination == PrintDestination.PC_QUEUE,
                        onClick = { settings.select(PrintDestination.PC_QUEUE) },
                        label = { Text(strings.targetPc) },
                        modifier = Modifier.testTag("tsd-print-dest-pc"),
                    )
                }
                // The disabled notice takes precedence over the last target. When enabled is true
                // and lastTarget is null, no status line is shown.
                if (!enabled) {
                    StatusText(strings.deviceDisabled, AppColors.secondaryText, "tsd-print-device-disabled")
                } else if (lastTarget != null) {
                    // Only the exact string "device" picks the device label. Any other value, such
                    // as "pc", shows the PC label.
                    val target = if (lastTarget == "device") strings.targetDevice else strings.targetPc
                    StatusText(PrintStrings.format(strings.sentTo, "target" to target), null)
                }
            }
            // Confirm button of the stocktake quantity.
            4 -> {
                // This kind also has no secondary constructor, so quantity must be placed in the
                // first slot as an already parsed Double or null.
                val quantity = first as Double?
                val viewModel = second as StocktakeViewModel
                val onConfirmed = third as (Double) -> Unit
                val label = fourth as String
                // The button is clickable only when enabled is true and quantity is not null. For
                // example, a quantity of 2.5 calls confirmQuantity(2.5, onConfirmed), while a null
                // quantity keeps the button disabled.
                Button(
                    onClick = { viewModel.confirmQuantity(quantity, onConfirmed) },
                    modifier = Modifier.testTag("tsd-stocktake-qty-ok"),
                    enabled = enabled && quantity != null,
                ) {
                    Text(label)
                }
            }
            // Stocktake quantity field with title and optional subtitle.
            else -> {
                // Casts follow the slot order set by the kind 5 constructor. Any other kind that
                // lands here must use the same layout.
                val quantity = first as MutableState<String>
                val title = second as String
                val subtitle = third as String?
                val viewModel = fourth as StocktakeViewModel
                Column {
                    Text(title, fontWeight = FontWeight.Bold)
                    if (subtitle != null) {
                        Text(subtitle, style = MaterialTheme.typography.bodySmall)
                    }
                    // Every edit is stored as raw text without parsing; the decimal keyboard is
                    // only an input hint. Each focus gain or loss is reported to the view model.
                    OutlinedTextField(
                        value = quantity.value,
                        onValueChange = { quantity.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("tsd-stocktake-qty-field")
                            .onFocusChanged { viewModel.onQuantityFocusChanged(it.isFocused) },
                        enabled = enabled,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true,
                    )
                }
            }
        }
    }
}
