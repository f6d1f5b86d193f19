/*
 * Builds the waiter's order-taking screen in Compose from a TakingUi snapshot: a scaffold with a
 * top bar, an optional guest bar, a body and a bottom ticket bar, plus modal sheets for
 * configuring an item, reviewing the draft ticket and editing a line note. Order data stays
 * outside the screen: every edit goes out through a callback, and the screen redraws whatever ui
 * holds on the next recomposition. Only UI-local state is kept with remember: whether the ticket
 * sheet is open, which line's note is being edited, and the option choices for the item being
 * configured. The remaining composables are smaller pieces used to lay out tables, quantities,
 * ticket lines and menu cards.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.bill.Money.formatMoney
import app.core.PosComponents
import app.core.courseLabel
import app.core.guestLabel
import app.locale2.HallState
import app.pos.DraftEntry
import app.pos.PosStrings
import app.pos.TableCode
import app.pos.computeVisibleLimits
import app.pos.taking.LineLabels
import app.pos.ui.PosModifierSheetContent
import com.lanmevia.waiter.data.CdnMenuItem
import com.lanmevia.waiter.data.TicketLine
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TakingUi
import com.lanmevia.waiter.ui.currency

/**
 * The screen holds no order lines of its own. Adding, quantity changes, removal, guest and course
 * cycling, notes and submit all go through the callbacks, so each change appears only once the
 * caller updates ui.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderTakingScreen(
  s: Strings,
  ui: TakingUi,
  onClose: () -> Unit,
  onSelectTable: (TableCode?) -> Unit,
  onOpenItem: (com.lanmevia.waiter.data.CdnMenuItem) -> Unit,
  onCloseItem: () -> Unit,
  onAddLine: (
    com.lanmevia.waiter.data.CdnMenuItem, Map<String, String>, List<String>, Map<String, List<String>>, Int
  ) -> Unit,
  onChangeQty: (String, Int) -> Unit,
  onRemoveLine: (String) -> Unit,
  onSubmit: () -> Unit,
  onSetGuests: (Int?) -> Unit,
  onSelectGuest: (Int) -> Unit,
  onCycleGuest: (String) -> Unit,
  onCycleCourse: (String) -> Unit,
  onSetLineNote: (String, String?) -> Unit,
  onSetOrderNotes: (String?) -> Unit,
) {
  // Whether the ticket sheet is open.
  val showTicket = remember { mutableStateOf(false) }
  // The POS controls' texts, and the line whose note sheet is open.
  val pos = remember { HallState() }
  // Holds a line key rather than the line itself, so the note sheet below re-reads the line from
  // ui.lines on every recomposition; null means no note sheet is open.
  val noteLineKey = remember { mutableStateOf<String?>(null) }
  val view = ui.view
  // Lines are taken for a guest once there are two; a line's guest tag needs one.
  val guestSelector = view.showGuestAssign && ui.guestCount() >= 2

  Surface(Modifier.fillMaxSize()) {
    Scaffold(
      topBar = {
        Column {
          TopBarContent(ui, s, onClose)
          // When only guest-count editing is on, the bar gets 0 as its selector count. For
          // example, with showGuestAssign true but a single guest, guestSelector is false and the
          // bar appears only if showGuestCount is set.
          if (view.showGuestCount || guestSelector) {
            PosComponents.GuestBar(
              pos, ui.guests, view.showGuestCount, if (guestSelector) ui.guestCount() else 0, ui.activeGuestNo,
              onSetGuests, onSelectGuest,
            )
          }
        }
      },
      bottomBar = { TicketBarContent(s, ui, onSubmit, showTicket) },
    ) { padding ->
      OrderTakingScreenBody(ui, s, onSelectTable, onOpenItem)(padding)
    }
  }

  // Options sheet for the item being configured: variants, add-ons, modifier groups within their limits, quantity.
  val item = ui.editing
  if (item != null) {
    // For each group, the variant flagged isDefault is preselected, otherwise the group's first
    // variant; a group with no variants gets no entry. Keying remember on item.id resets all
    // choices when a different item is opened, while recompositions of the same item keep them.
    val variants = remember(item.id) {
      mutableStateMapOf<String, String>().apply {
        item.variantGroups.forEach { g -> (g.variants.firstOrNull { it.isDefault } ?: g.variants.firstOrNull())?.let { put(g.id, it.id) } }
      }
    }
    val addons = remember(item.id) { mutableStateListOf<String>() }
    val modifiers = remember(item.id) { mutableStateMapOf<String, List<String>>() }
    // Quantity is kept as a Double starting at 1.0, but onAddLine receives qty.toInt(), so a value
    // of 2.7 is added as 2.
    val quantity = remember(item.id) { mutableStateOf(1.0) }
    // The unit price is the base price plus the chosen variant, add-on and modifier option prices;
    // an id that no longer matches anything adds 0.0. Example: base 10.0, variant 1.5, one add-on
    // 2.0 and one modifier option 0.5 give 14.0.
    val unitPrice = item.price +
      variants.entries.sumOf { (g, v) -> item.variantGroups.firstOrNull { it.id == g }?.variants?.firstOrNull { it.id == v }?.price ?: 0.0 } +
      addons.sumOf { id -> item.addons.firstOrNull { it.id == id }?.price ?: 0.0 } +
      item.modifiers.sumOf { g -> g.options.filter { it.id in modifiers[g.id].orEmpty() }.sumOf { it.price } }
    // Each modifier group needs at least its computed minimum of selections, and a group with no
    // map entry counts as zero. Example: a group with min 2 and one option picked leaves complete
    // false.
    val complete = quantity.value >= 1.0 && item.modifiers.all { modifiers[it.id].orEmpty().size >= computeVisibleLimits(it).min }
    // The sheet stays up as long as ui.editing is non-null; dismissing only calls onCloseItem,
    // which must clear editing for it to close.
    ModalBottomSheet(onDismissRequest = onCloseItem) {
      PosModifierSheetContent(
        item, PosStrings(), { v, a, m, qty -> onAddLine(item, v, a, m, qty.toInt()) },
        variants, addons, modifiers, quantity, complete, null, ui.currency, ui.locale, unitPrice,
      )
    }
  }

  // Ticket sheet: lines with their guest, course and note, and the order's notes.
  if (showTicket.value) {
    // Guest cycling is offered once there is at least one guest, unlike the guest selector, which
    // needs two. Course cycling appears only with coursing enabled. The last flag is also true
    // when any sent line has a seat above 0, so those seats still show when guest assignment is
    // off.
    val labels = LineLabels(
      { guestLabel(pos, it) }, { courseLabel(ui, pos, it) }, pos.pos.heldLabel,
      if (view.showGuestAssign && ui.guestCount() > 0) { line: DraftEntry -> onCycleGuest(line.key) } else null,
      if (view.coursing.enabled) { line: DraftEntry -> onCycleCourse(line.key) } else null,
      view.showGuestAssign || ui.sentLines.any { (it.seat ?: 0) > 0 },
    )
    // Sending hides the sheet before calling onSubmit. Sending is enabled only with draft lines
    // present and no submit in progress. Without a location, the cash discount falls back to 0.0,
    // and order notes become read-only (a null callback) unless showOrderNote is set.
    PosComponents.DraftSheet(
      pos, ui.lines, ui.currency, s.ticket, { _, _ -> }, { onRemoveLine(it.key) }, { showTicket.value = false },
      {
        showTicket.value = false
        onSubmit()
      },
      ui.location?.cashDiscountPercent ?: 0.0, ui.sentLines, ui.draftMode, ui.lines.isNotEmpty() && !ui.submitting, null,
      { line, delta -> onChangeQty(line.key, delta) }, { noteLineKey.value = it.key }, ui.orderNotes,
      if (view.showOrderNote) onSetOrderNotes else null, labels,
    )
  }
  // A removed line closes its note sheet.
  ui.lines.firstOrNull { it.key == noteLineKey.value }?.let { line ->
    PosComponents.LineNoteSheet(pos, line, { noteLineKey.value = null }) { note ->
      noteLineKey.value = null
      // The key is cleared before saving, so the sheet closes even if the save changes ui.lines; a
      // null note is passed through as is.
      onSetLineNote(line.key, note)
    }
  }
}

/**
 * A horizontal row showing a label, one leading picker item, and then one chip per available
 * table.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TablePicker(
  s: Strings,
  ui: TakingUi, onSelect: (TableCode?) -> Unit,
) {
  // The table list is read once per composition, and the key lambda indexes into this same list,
  // so keys and items stay aligned.
  val tables = ui.availableTables
  LazyRow(
    Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
    horizontalArrangement = Arrangement.spacedBy(6.dp),
  ) {
    item {
      Text(s.table, style = MaterialTheme.typography.labelLarge)
    }
    item { TablePickerItem(ui, onSelect, s)(this, currentComposer, 0) }
    // Chips are keyed by table id, so ids must be unique in the list; selection is also
    // matched by id.
    items(tables.size, key = { tables[it].id }) { TablePickerItemContent(tables, ui, onSelect)(this, it, currentComposer, 0) }
  }
}

/**
 * Only displays qty and reports taps; the caller applies the change. The minimum width gives a
 * one-digit count at least 24dp.
 */
@Composable
fun QtyStepper(
  qty: Int,
  onDecrement: () -> Unit,
  onIncrement: () -> Unit,
) {
  Row(verticalAlignment = Alignment.CenterVertically) {
    // An en dash serves as the minus sign.
    StepBtn("\u2013", onDecrement)
    Text(
      qty.toString(),
      modifier = Modifier.widthIn(min = 24.dp),
      style = MaterialTheme.typography.titleMedium
    )
    StepBtn("+", onIncrement)
  }
}

@Composable
private fun StepBtn(
  label: String,
  onClick: () -> Unit,
) {
  // Clipping before background and clickable keeps both the tint and the touch ripple inside the
  // rounded 32dp tile.
  Box(
    modifier = Modifier
      .size(32.dp)
      .clip(RoundedCornerShape(8.dp))
      .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f))
      .clickable { onClick() }, contentAlignment = Alignment.Center
  ) {
    Text(
      label,
      color = MaterialTheme.colorScheme.primary,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.titleMedium
    )
  }
}

/**
 * itemCount is a Double, so fractional quantities can be shown. Both the summary tap and the send
 * button stay disabled at zero items.
 */
@Composable
internal fun TicketBar(
  strings: Strings,
  itemCount: Double,
  subtotal: Double,
  currency: String,
  submitting: Boolean,
  onShowTicket: () -> Unit,
  onSubmit: () -> Unit,
) {
  Surface(tonalElevation = 3.dp) {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(12.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Tapping the summary opens the ticket, but only once it has lines.
      Column(
        Modifier
          .weight(1f)
          .clickable(enabled = itemCount > 0) { onShowTicket() }
      ) {
        // Whole counts are printed without a decimal part: 3.0 shows as "3", while 2.5 shows as
        // "2.5".
        Text("${strings.ticket}: ${if (itemCount % 1.0 == 0.0) itemCount.toLong() else itemCount}", style = MaterialTheme.typography.labelMedium)
        Text(
          formatMoney(currency, subtotal),
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.titleMedium
        )
      }
      // Send is also disabled while submitting, which blocks a second tap from sending the order
      // twice; the test tag lets UI tests find this button.
      Button(
        onClick = onSubmit,
        modifier = Modifier.testTag("taking-send"),
        enabled = itemCount > 0 && !submitting
      ) {
        TicketBarSubmitContent(submitting, strings)(this, currentComposer, 0)
      }
    }
  }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TicketSheet(
  strings: Strings,
  lines: List<TicketLine>,
  currency: String,
  onChangeQty: (String, Int) -> Unit,
  onRemove: (String) -> Unit,
  onDismiss: () -> Unit,
  onSend: () -> Unit,
) {
  ModalBottomSheet(onDismissRequest = onDismiss) {
    Column(
      Modifier
        .padding(horizontal = 16.dp)
        .padding(bottom = 24.dp)
    ) {
      Text(strings.ticket, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
      Spacer(Modifier.height(8.dp))
      if (lines.isEmpty()) {
        Text(strings.ticketEmpty, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
      } else {
        lines.forEach { line ->
          TicketLineRow(strings, line, currency, onChangeQty, onRemove)
        }
        Spacer(Modifier.height(12.dp))
        Row {
          Text(strings.total, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
          Spacer(Modifier.weight(1f))
          val subtotal = lines.sumOf { it.lineTotal }
          Text(
            formatMoney(currency, subtotal),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
          )
        }
        Spacer(Modifier.height(12.dp))
        Button(onClick = onSend, modifier = Modifier.fillMaxWidth()) { TicketSheetSubmitContent(strings)(this, currentComposer, 0) }
      }
    }
  }
}

@Composable
private fun TicketLineRow(
  strings: Strings,
  line: TicketLine,
  currency: String,
  onChangeQty: (String, Int) -> Unit,
  onRemoveLine: (String) -> Unit,
) {
  Row(
    Modifier
      .fillMaxWidth()
      .padding(vertical = 6.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    Column(Modifier.weight(1f)) {
      Text(line.name, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
      // Display names of the chosen variants followed by the chosen addons.
      val opts = (line.variants.values.mapNotNull { line.optionNames[it] } +
        line.addons.mapNotNull { line.optionNames[it] }).joinToString(", ")
      // Option ids with no name in optionNames are dropped, so if none resolve, the options line
      // is left out entirely.
      if (opts.isNotBlank()) {
        Text(
          opts,
          color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
          style = MaterialTheme.typography.labelSmall
        )
      }
      Text(formatMoney(currency, line.lineTotal), style = MaterialTheme.typography.labelMedium)
    }
    QtyStepper(line.quantity, { onChangeQty(line.lineId, -1) }) {
      onChangeQty(line.lineId, 1)
    }
    IconButton(onClick = { onRemoveLine(line.lineId) }) {
      Icon(Icons.Default.Close, contentDescription = strings.cancel, tint = MaterialTheme.colorScheme.error)
    }
  }
}

@Composable
internal fun MenuItemRow(
  strings: Strings,
  item: CdnMenuItem,
  currency: String,
  onClick: () -> Unit,
) {
  // A stoplisted or hidden item can't be ordered.
  val blocked = item.stoplist || item.status == "hidden"
  val container = if (blocked) {
    MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
  } else {
    MaterialTheme.colorScheme.surface
  }
  // A blocked item is dimmed and its card ignores taps, so onClick never fires for it.
  Card(
    modifier = Modifier
      .fillMaxWidth()
      .testTag("menu-item-${item.id}")
      .clickable(enabled = !blocked) { onClick() },
    colors = CardDefaults.cardColors(containerColor = container)
  ) {
    Row(
      modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically
    ) {
      Column(Modifier.weight(1f)) {
        Text(
          item.name,
          fontWeight = FontWeight.Medium,
          maxLines = 2,
          style = MaterialTheme.typography.bodyLarge
        )
        // The blocked check comes first, so the stoplist label wins over the options hint. Only
        // variant groups or add-ons trigger the hint; modifier groups do not.
        when {
          blocked -> Text(
            strings.stoplist,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelSmall
          )
          item.variantGroups.isNotEmpty() ||
            item.addons.isNotEmpty() -> Text(
            strings.hasOptions,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
            style = MaterialTheme.typography.labelSmall
          )
        }
      }
      Text(
        formatMoney(currency, item.price),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleSmall
      )
    }
  }
}
