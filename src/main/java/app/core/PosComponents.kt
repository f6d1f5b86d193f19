/*
 * Builds the Compose UI for tablet order taking. TakingScreen turns TakingUiState and the settings
 * into flags, a search index and per-item cart quantities, hands them to TakingScreenBody, and
 * then layers the item detail sheet, item info dialog, line note sheet and draft sheet above it,
 * each driven by its own remembered state. The draft sheet lists current lines through
 * DraftLineRow and sent lines through SentItemsBlock. Menu items render as MenuTile or
 * MenuListRow, and both use itemClickModifier so items on the stoplist or marked hidden ignore
 * plain taps. One non-UI helper reads a Cognito code delivery record from a Smithy deserializer.
 */
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)

package app.core

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.bill.Money.formatMoney
import app.pos.format.formatWeight
import app.locale2.HallState as Strings
import app.pos.CategoryTreeIndex as CategoryIndex
import app.pos.HallConfig as CategoryLayout
import app.pos.CategoryNav as CategoryTree
import app.pos.DraftEntry as DraftLine
import app.pos.CdnMenuItem as MenuItem
import app.pos.PosMenuUtils
import app.pos.HallMode as MenuLayout
import app.pos.HallPager as ServiceMode
import app.pos.TakingUiState
import app.pos.model.modifierSummary
import app.pos.taking.LineLabels
import app.pos.taking.MenuGridHeader
import aws.sdk.kotlin.services.cognitoidentityprovider.model.CodeDeliveryDetailsType
import aws.sdk.kotlin.services.cognitoidentityprovider.model.DeliveryMediumType
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import kotlin.math.ceil

/**
 * Shared Compose fragments for the tablet POS order-taking screens.
 */
object PosComponents {

    /**
     * Draws a compact chip inside a taller box. The outer Box keeps a 48dp minimum touch height
     * and carries the click and the test tag, while only the inner label gets the rounded, tinted
     * background. Selected chips use the tertiary container colors and others the surface-variant
     * colors.
     */
    @Composable
    fun ToggleChip(label: String, selected: Boolean, testTag: String, onClick: () -> Unit) {
        val containerColor = if (selected) MaterialTheme.colorScheme.tertiaryContainer
        else MaterialTheme.colorScheme.surfaceVariant
        val contentColor = if (selected) MaterialTheme.colorScheme.onTertiaryContainer
        else MaterialTheme.colorScheme.onSurfaceVariant
        Box(
            modifier = Modifier.heightIn(min = 48.dp).clickable { onClick() }.testTag(testTag),
            contentAlignment = Alignment.Center
        ) {
            // Clip comes before background so the tinted rectangle is cut to the 6dp rounded
            // corners, and the padding after it places the label inside the tint.
            Text(
                text = label,
                modifier = Modifier.clip(RoundedCornerShape(6.dp)).background(containerColor, RectangleShape)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                color = contentColor,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }

    /**
     * Edits a line's note as a set of preset phrases plus free text. The stored note is split on
     * commas: pieces equal to a preset become selected chips, and the rest is rejoined as custom
     * text. Example: with a preset "No ice" and the note "No ice, less sugar", the "No ice" chip
     * starts selected and the field holds "less sugar". The body receives the preview and onSave.
     */
    @Composable
    fun LineNoteSheet(s: Strings, line: DraftLine, onDismiss: () -> Unit, onSave: (String) -> Unit) {
        val pos = s.pos
        val presets = listOf(pos.quickNote1, pos.quickNote2, pos.quickNote3, pos.quickNote4, pos.quickNote5, pos.quickNote6)
        // A null note yields no parts, and blank pieces from doubled or trailing commas are
        // dropped.
        val parts = (line.note ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        // remember has no key, so both states are seeded from the note only on first composition,
        // and a different line shown by the same sheet keeps the earlier selection. The set also
        // merges a preset that appears twice in the note.
        val selectedPresets = remember { mutableStateOf(parts.filter { presets.contains(it) }.toSet()) }
        val customText = remember { mutableStateOf(parts.filter { !presets.contains(it) }.joinToString(", ")) }
        // Chosen presets follow the order of the preset list, not the order in which they were
        // stored or tapped.
        val chosen = presets.filter { selectedPresets.value.contains(it) }
        val extra = customText.value.trim()
        // Preview of the combined note, capped at 140 characters
        val preview = (chosen + listOfNotNull(extra.takeIf { it.isNotEmpty() })).joinToString(", ").take(140)
        // The sheet's own dismiss request calls only onDismiss.
        ModalBottomSheet(onDismissRequest = onDismiss) {
            LineNoteSheetBody(s, line, presets, selectedPresets, customText, preview, onSave)
        }
    }

    /**
     * Maps a line's status string to a label and a tint. "completed" and "served" share one label,
     * as do "rejected" and "cancelled", and any status not listed shows as pending.
     */
    @Composable
    fun LineStatusBadge(s: Strings, status: String) {
        val pos = s.pos
        val colors = MaterialTheme.colorScheme
        val (label, color) = when (status) {
            "preparing" -> pos.statusPreparing to colors.tertiary
            "ready" -> pos.statusReady to colors.primary
            "completed", "served" -> pos.statusServed to colors.onSurface.copy(alpha = 0.5f)
            "rejected", "cancelled" -> pos.statusRejected to colors.error
            else -> pos.statusPending to colors.onSurface.copy(alpha = 0.6f)
        }
        // The badge background is the same tint at 12% alpha, which keeps the label color readable
        // against it.
        Surface(shape = RoundedCornerShape(6.dp), color = color.copy(alpha = 0.12f)) {
            StatusBadgeLabel(color, label)
        }
    }

    /**
     * Top-level order-taking screen. It derives flags and lookups from the settings and ui,
     * renders TakingScreenBody, and then draws in order the detail sheet when ui.editing is set,
     * the info dialog, the line note sheet and the draft sheet. Several optional callbacks act as
     * switches: a null onLineNote, onGuestCountChange or onDiscardDraft hides the matching
     * control.
     */
    @Composable
    fun TakingScreen(
        s: Strings,
        ui: TakingUiState,
        onBack: () -> Unit,
        onSelectTable: (String) -> Unit,
        onOpenItem: (MenuItem) -> Unit,
        onDismissDetail: () -> Unit,
        onAddConfigured: (MenuItem, Int, String?) -> Unit,
        onAdd: (MenuItem, Int) -> Unit,
        onRemoveLine: (DraftLine) -> Unit,
        onSend: () -> Unit,
        menuLayoutSetting: MenuLayout,
        serviceModeSetting: ServiceMode,
        onRefresh: (() -> Unit)?,
        isOnline: Boolean,
        pendingSyncCount: Int,
        categoryLayoutSetting: CategoryLayout,
        onNewOrder: () -> Unit,
        onDiscardDraft: (() -> Unit)?,
        compact: Boolean,
        onQuantityChange: (DraftLine, Int) -> Unit,
        onLineNote: ((DraftLine, String) -> Unit)?,
        onNotesChange: ((String) -> Unit)?,
        onGuestCountChange: ((Int) -> Unit)?,
        onGuestSelect: ((Int) -> Unit)?,
        onLineGuest: ((DraftLine) -> Unit)?,
        onLineCourse: ((DraftLine) -> Unit)?,
        searchEnabled: Boolean,
        onHelp: (() -> Unit)?,
        screenTitle: String
    ) {
        // The screen renders the menu layout, service mode and category layout from the settings
        val menuLayout = menuLayoutSetting
        val serviceMode = serviceModeSetting
        val categoryLayout = categoryLayoutSetting

        // draftOpen and infoItem decide whether the draft sheet and the info dialog are shown, and
        // both start closed.
        val draftOpen = remember { mutableStateOf(false) }
        val infoItem = remember { mutableStateOf<MenuItem?>(null) }

        val categories = ui.categories
        // Search text per item id: name, description and variant names
        val searchIndex = remember(categories, searchEnabled) {
            if (searchEnabled) {
                buildMap<String, String> {
                    // Items from every category are flattened. An item listed under two categories
                    // keeps one entry, because the later put overwrites the earlier one under the
                    // same id.
                    for (item in categories.asSequence().flatMap { it.items }) {
                        val text = buildString {
                            append(item.name)
                            // Blank descriptions are skipped so that no stray space is added.
                            val description = item.description?.takeIf { !it.isBlank() }
                            if (description != null) {
                                append(' ')
                                append(description)
                            }
                            for (variant in item.variantGroups.flatMap { it.variants }) {
                                append(' ')
                                append(variant.name)
                            }
                        }
                        // Keys are item ids and values are the normalized text. Example: an item
                        // "Latte" with the description "Milk coffee" and the variants "Small" and
                        // "Large" stores normalizeSearchText("Latte Milk coffee Small Large").
                        put(item.id, PosMenuUtils.normalizeSearchText(text))
                    }
                }
            } else {
                null
            }
        }

        // Long-press info is offered only when search is enabled; otherwise the callback is null.
        val onItemInfo: ((MenuItem) -> Unit)? =
            if (searchEnabled) { item: MenuItem -> infoItem.value = item } else null

        val view = ui.view
        // The guest count control needs a handler, the view flag and table service, so counter
        // mode never shows it.
        val showGuestCount = onGuestCountChange != null && view.showGuestCount && serviceMode == ServiceMode.TABLE
        // The guest selector additionally needs at least two guests, so a count of 0 or 1 hides
        // it.
        val showGuestSelector = if (onGuestSelect != null && serviceMode == ServiceMode.TABLE) {
            val guests = ui.guestCount()
            view.showGuestAssign && guests >= 2
        } else {
            false
        }
        // Per-line guest tagging needs a handler, the guest-assign view flag and a guest count
        // above zero. Unlike the selector, it does not check the service mode.
        val lineGuestEnabled = onLineGuest != null && view.showGuestAssign && ui.guestCount() > 0
        val lineCourseEnabled = onLineCourse != null && view.coursing.enabled
        // Course names come from courseLabel with ui and s, so draft rows can label any course
        // number.
        val courseName: (Int) -> String = { course -> courseLabel(ui, s, course) }

        // Holds the key of the line whose note sheet is open, or null when no note sheet is shown.
        val noteLineId = remember { mutableStateOf<String?>(null) }
        val searchOpen = remember { mutableStateOf(false) }
        val searchInput = remember { mutableStateOf("") }
        val searchQuery = remember { mutableStateOf("") }
        // The effect restarts on every change of the typed text and copies it into searchQuery.
        // The filter query therefore follows the input one effect run later, with no extra delay
        // added.
        LaunchedEffect(searchInput.value) {
            searchQuery.value = searchInput.value
        }

        val haptic = LocalHapticFeedback.current
        // Every add path below calls this tick before forwarding, so plain adds, configured adds
        // and the info dialog's open action all give the same haptic pulse.
        val hapticTick: () -> Unit = { haptic.performHapticFeedback(HapticFeedbackType.LongPress) }
        val addWithHaptic: (MenuItem, Int) -> Unit = { item, quantity ->
            hapticTick()
            onAdd(item, quantity)
        }

        val lines = ui.lines
        // Quantity already in the order, per menu item id
        val cartQuantities = remember(lines) {
            lines.groupBy { it.id }.mapValues { (_, group) -> group.sumOf { it.quantity } }
        }

        val activeCategory = remember { mutableStateOf("") }
        val drilled = remember { mutableStateOf(false) }
        // Category nodes are preferred; when there are none, the flat category list feeds the
        // strip.
        val stripCategories = ui.categoryNodes.ifEmpty { categories }
        val categoryIndex = remember(stripCategories) { PosMenuUtils.buildCategoryTree(stripCategories) }
        val categoryTree = remember(stripCategories, categoryIndex) { PosMenuUtils.buildCategoryCounts(stripCategories, categoryIndex) }
        // A stored category id that is no longer in the counted tree, for example after the menu
        // changes, falls back to the unselected state.
        val activeId = if (activeCategory.value != "" && categoryTree.byId.containsKey(activeCategory.value)) {
            activeCategory.value
        } else {
            ""
        }
        // Drilled mode only counts while a category is selected.
        val showDrilled = drilled.value && activeId != ""
        val onCategorySelect: (String, Boolean) -> Unit = { id, drill ->
            activeCategory.value = id
            drilled.value = drill
        }

        val pos = s.pos
        val isDraft = ui.draftMode
        // Draft mode puts the line count into the draft title's {n} placeholder. Otherwise counter
        // service gets its own fixed title, and every other mode gets the orders title.
        val header = if (isDraft) {
            pos.draftTitle.replace("{n}", ui.getLineCount().toString())
        } else if (serviceMode == ServiceMode.COUNTER) {
            s.counterTitle
        } else {
            s.ordersTitle
        }
        // In draft mode, sent lines also count as content, so a draft whose new lines are all sent
        // still has something to show. Outside draft mode, only current lines count.
        val hasContent = if (isDraft) ui.getLineCount() > 0 || ui.sentLines.isNotEmpty() else lines.isNotEmpty()

        Surface(modifier = Modifier.fillMaxSize()) {
            // The arguments are positional and unnamed, so reordering the parameters on either
            // side would silently swap values of the same type.
            TakingScreenBody(
                ui, s, isOnline, pendingSyncCount, onBack, null, null, compact, "", searchOpen, searchInput,
                onNotesChange, header, onSend, hasContent, draftOpen, serviceMode, onSelectTable, showGuestCount,
                showGuestSelector, onGuestCountChange, onGuestSelect, categoryLayout, categoryTree, activeId,
                categoryIndex, showDrilled, onCategorySelect, searchIndex, onNewOrder, menuLayout, onOpenItem,
                onItemInfo, searchQuery, cartQuantities, hapticTick, addWithHaptic
            )
        }

        // The sheet stays on screen for as long as ui.editing is non-null; its dismiss request
        // only calls onDismissDetail.
        val detailItem = ui.editing
        if (detailItem != null) {
            ItemDetailSheet(
                s, detailItem, ui.getCurrencyCode(), onDismissDetail,
                { quantity: Int, note: String? ->
                    hapticTick()
                    // The configured add forwards the item captured when the sheet was composed,
                    // together with the chosen quantity and note.
                    onAddConfigured(detailItem, quantity, note)
                },
                if (searchEnabled) { { infoItem.value = detailItem } } else null,
                ui.view
            )
        }

        val info = infoItem.value
        val venue = ui.location
        if (info != null) {
            ItemInfoDialog(
                s, info, ui.getCurrencyCode(), venue?.takeIf { it.taxOnTop }?.let { s.pos.taxOnTopNote },
                { infoItem.value = null },
                {
                    // Opening from the info dialog starts the normal item flow and then closes the
                    // dialog.
                    hapticTick()
                    onOpenItem(info)
                    infoItem.value = null
                }
            )
        }

        val noteId = noteLineId.value
        // The note target is looked up by line key among the current lines. If that line is gone,
        // the sheet is simply not drawn, while noteLineId keeps its value.
        val noteLine = if (noteId != null) lines.firstOrNull { it.key == noteId } else null
        if (noteLine != null && onLineNote != null) {
            // Saving forwards the new note with the line and closes the sheet by clearing the
            // target key.
            LineNoteSheet(s, noteLine, { noteLineId.value = null }) { note ->
                onLineNote(noteLine, note)
                noteLineId.value = null
            }
        }

        if (draftOpen.value) {
            val currency = ui.getCurrencyCode()
            // The draft sheet offers note editing only when onLineNote exists. Editing opens the
            // note sheet above by storing the line's key.
            val onEditNote: ((DraftLine) -> Unit)? =
                if (onLineNote == null) null else { line: DraftLine -> noteLineId.value = line.key }
            // The order note field is wired only when a handler exists and the view allows order
            // notes.
            val notesHandler = if (onNotesChange != null && view.showOrderNote) onNotesChange else null
            // Sending is blocked while a submission is in progress or when there is nothing to
            // send.
            val canSend = hasContent && !ui.submitting
            // Discard calls the handler and then closes the draft sheet. A null handler leaves the
            // sheet without a discard action.
            val onDiscard: (() -> Unit)? = if (onDiscardDraft == null) {
                null
            } else {
                {
                    onDiscardDraft()
                    draftOpen.value = false
                }
            }
            // Without a venue no cash discount is shown; the rate is its cash-discount percent.
            val taxRate = if (venue != null) venue.cashDiscountPercent else 0.0
            // guestLabel formats a guest number for line tags and receives null for lines without
            // a guest.
            val guestName: (Int?) -> String = { guest -> guestLabel(s, guest) }
            // Guest tags show when guests are enabled or any sent line already has a guest
            val showGuests = if (!view.showGuestAssign) ui.sentLines.any { (it.seat ?: 0) > 0 } else true
            // LineLabels bundles formatters and tap handlers so that draft rows need no screen
            // flags. The guest and course taps are null unless they were enabled above.
            val labels = LineLabels(
                guestName, courseName, pos.heldLabel,
                if (lineGuestEnabled) onLineGuest else null,
                if (lineCourseEnabled) onLineCourse else null,
                showGuests
            )
            // Send runs onSend and then closes the sheet as soon as that call returns.
            DraftSheet(
                s, ui.lines, currency, header, addWithHaptic, onRemoveLine,
                { draftOpen.value = false },
                {
                    onSend()
                    draftOpen.value = false
                },
                taxRate, ui.sentLines, ui.draftMode, canSend, onDiscard, onQuantityChange, onEditNote,
                ui.orderNotes, notesHandler, labels
            )
        }
    }

    /**
     * Shows a quantity between a minus button and a plus button; the caller decides what each
     * press does. The 24dp minimum width stops the number column from shrinking for short values.
     */
    @Composable
    fun QuantityStepper(quantity: Double, onMinus: () -> Unit, onPlus: () -> Unit) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            StepperButton("\u2013", onMinus)
            Text(
                text = formatQuantity(quantity),
                modifier = Modifier.widthIn(min = 24.dp),
                style = MaterialTheme.typography.titleMedium
            )
            StepperButton("+", onPlus)
        }
    }

    @Composable
    fun StepperButton(label: String, onClick: () -> Unit) {
        // A 48dp clickable box surrounds a 32dp tinted square, which gives a larger touch target
        // than the visible button.
        Box(
            modifier = Modifier.size(48.dp).clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier.size(32.dp).clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f), RectangleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }

    /**
     * Bottom sheet for the current order. It wraps onRemove so that each removal first records the
     * line and its quantity as an undo entry, keeps that entry for five seconds, and asks for
     * confirmation before discarding when discard is available.
     */
    @Composable
    fun DraftSheet(
        s: Strings,
        lines: List<DraftLine>,
        currency: String,
        title: String,
        onAdd: (MenuItem, Int) -> Unit,
        onRemove: (DraftLine) -> Unit,
        onDismiss: () -> Unit,
        onSend: () -> Unit,
        taxRate: Double,
        sentLines: List<DraftLine>,
        isDraft: Boolean,
        canSend: Boolean,
        onDiscard: (() -> Unit)?,
        onQuantityChange: (DraftLine, Int) -> Unit,
        onEditNote: ((DraftLine) -> Unit)?,
        orderNote: String?,
        onNotesChange: ((String) -> Unit)?,
        labels: LineLabels
    ) {
        val confirmDiscard = remember { mutableStateOf(false) }
        // Holds the last removed line with its quantity at removal time, or null when no undo is
        // offered.
        val pendingUndo = remember { mutableStateOf<Pair<DraftLine, Double>?>(null) }
        // The undo offer stays for a few seconds after a removal, then lapses.
        LaunchedEffect(pendingUndo.value) {
            if (pendingUndo.value != null) {
                // The effect is keyed on the entry, so a second removal within five seconds
                // replaces the entry and restarts the timer. Clearing the entry early cancels the
                // pending delay.
                kotlinx.coroutines.delay(5000)
                pendingUndo.value = null
            }
        }
        // The undo entry is set before onRemove runs, so it already exists when the caller updates
        // the lines.
        val removeLine: (DraftLine) -> Unit = { line ->
            pendingUndo.value = line to line.quantity
            onRemove(line)
        }
        ModalBottomSheet(onDismissRequest = onDismiss) {
            DraftSheetBody(
                s, isDraft, lines, sentLines, currency, labels, onNotesChange, orderNote, canSend, onSend, taxRate,
                onDiscard, pendingUndo, onQuantityChange, title, onAdd, removeLine, onEditNote, confirmDiscard
            )
        }
        // The dialog needs both the flag and a discard handler; without a handler, setting the
        // flag shows nothing.
        if (confirmDiscard.value && onDiscard != null) {
            AlertDialog(
                onDismissRequest = { confirmDiscard.value = false },
                confirmButton = { DiscardConfirmButton(onDiscard, confirmDiscard, s) },
                dismissButton = { DiscardCancelButton(confirmDiscard, s) },
                title = { DiscardDialogTitle(s) },
                text = { DiscardDialogText(s) }
            )
        }
    }

    /**
     * Chooses which tree level the strip lists and which chip to highlight, then hands that
     * level's children to categoryStripItems. Example: with Drinks having a leaf child Hot,
     * selecting Hot moves the strip to Drinks, lists Drinks' children and highlights Drinks.
     * Selecting Drinks without drilling lists its children and highlights Drinks' parent id from
     * the index.
     */
    @Composable
    fun CategoryStrip(
        s: Strings,
        tree: CategoryTree,
        index: CategoryIndex,
        activeCategoryId: String,
        drilled: Boolean,
        onSelect: (String, Boolean) -> Unit
    ) {
        // A leaf category shows its siblings, so the strip starts at its parent
        var stripId = activeCategoryId
        if (activeCategoryId == "") {
            stripId = ""
        } else if (tree.childrenOf(activeCategoryId).isEmpty()) {
            stripId = index.parentIdOf(activeCategoryId)
        }
        val items = tree.childrenOf(stripId)
        var highlightId = ""
        if (stripId != "") {
            // When drilled into a category, or when showing a leaf's siblings, the strip level
            // itself is highlighted; otherwise the highlight moves to that level's parent.
            highlightId = if (drilled || activeCategoryId != stripId) stripId else index.parentIdOf(stripId)
        }
        LazyRow(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp).testTag("pos-category-strip"),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            categoryStripItems(stripId, items, tree, onSelect, highlightId, activeCategoryId, drilled, s)
        }
    }

    /**
     * Wraps ActionCardContent in a full-width clickable card on the surface-variant color. The
     * badge defaults to null.
     */
    @Composable
    fun ActionCard(
        title: String,
        value: String,
        caption: String,
        testTag: String,
        onClick: () -> Unit,
        badge: String? = null
    ) {
        Card(
            modifier = Modifier.fillMaxWidth().testTag(testTag).clickable { onClick() },
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            ActionCardContent(value, badge, title, caption)
        }
    }

    /**
     * Same card shell as ActionCard; only the content composable and its argument order differ.
     */
    @Composable
    fun BadgedActionCard(
        title: String,
        value: String,
        caption: String,
        testTag: String,
        onClick: () -> Unit,
        badge: String? = null
    ) {
        Card(
            modifier = Modifier.fillMaxWidth().testTag(testTag).clickable { onClick() },
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            BadgedActionCardContent(badge, value, title, caption)
        }
    }

    @Composable
    fun FilterChipRow(s: Strings, options: List<String>, selected: String, onSelect: (String) -> Unit) {
        LazyRow(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            filterChipItems(options, selected, onSelect, s)
        }
    }

    /**
     * Breadcrumb row for the category path. The home, back and per-entry callbacks, the drilled
     * flag and the active id all go to categoryTrailItems.
     */
    @Composable
    fun CategoryTrail(
        s: Strings,
        trail: List<String>,
        activeId: String,
        drilled: Boolean,
        onHome: () -> Unit,
        onBack: () -> Unit,
        onSelect: (String) -> Unit
    ) {
        LazyRow(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp).testTag("pos-category-trail"),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            categoryTrailItems(trail, drilled, onHome, onBack, s, activeId, onSelect)
        }
    }

    /**
     * Row with an optional guest count stepper and, for two or more guests, a scrolling chip row
     * for choosing the active guest, which fills the remaining width.
     */
    @Composable
    fun GuestBar(
        s: Strings,
        guestCount: Int?,
        showGuestCount: Boolean,
        guests: Int,
        activeGuest: Int,
        onGuestCountChange: (Int) -> Unit,
        onGuestSelect: (Int) -> Unit
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showGuestCount) {
                Surface(
                    modifier = Modifier.testTag("pos-guest-count"),
                    shape = RoundedCornerShape(24.dp),
                    color = MaterialTheme.colorScheme.secondaryContainer
                ) {
                    GuestCountStepper(guestCount, onGuestCountChange, s)
                }
                Spacer(Modifier.width(8.dp))
            }
            // Only guests decides whether chips appear; guestCount, which may be null, feeds the
            // stepper alone.
            if (guests >= 2) {
                LazyRow(
                    modifier = Modifier.weight(1f).testTag("pos-guest-bar"),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    guestChipItems(guests, activeGuest, onGuestSelect, s)
                }
            }
        }
    }

    /**
     * List form of a menu item. Items on the stoplist or with status "hidden" are drawn on a faded
     * container, and itemClickModifier disables their plain tap. The content still receives both
     * onAdd and onClick.
     */
    @Composable
    fun MenuListRow(
        s: Strings,
        item: MenuItem,
        currency: String,
        quantity: Double,
        onClick: () -> Unit,
        onAdd: () -> Unit,
        onLongClick: (() -> Unit)?
    ) {
        val hidden = item.stoplist || item.status == "hidden"
        // Example: an item on the stoplist that has a long-press handler keeps its long press but
        // ignores taps.
        val modifier = itemClickModifier(
            Modifier.fillMaxWidth().heightIn(min = 56.dp).testTag("menu-item-" + item.id),
            !hidden, onClick, onLongClick
        )
        val containerColor = if (hidden) {
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
        } else {
            MaterialTheme.colorScheme.surface
        }
        Card(modifier = modifier, colors = CardDefaults.cardColors(containerColor = containerColor)) {
            MenuListRowContent(item, currency, quantity, onAdd, hidden, s, onClick)
        }
    }

    @Composable
    fun MenuTile(
        s: Strings,
        item: MenuItem,
        label: String,
        currency: String,
        quantity: Double,
        onLongClick: (() -> Unit)?,
        onClick: () -> Unit
    ) {
        // Tile form of a menu item. Hidden items are faded twice, by the container color and by
        // 0.45 alpha over the whole card, and the label is passed through to the content.
        val hidden = item.stoplist || item.status == "hidden"
        val modifier = itemClickModifier(
            Modifier.fillMaxWidth().testTag("pos-tile-" + item.id).alpha(if (hidden) 0.45f else 1.0f),
            !hidden, onClick, onLongClick
        )
        val containerColor = if (hidden) {
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
        } else {
            MaterialTheme.colorScheme.surface
        }
        Card(modifier = modifier, colors = CardDefaults.cardColors(containerColor = containerColor)) {
            MenuTileContent(item, currency, quantity, hidden, s, label)
        }
    }

    /**
     * Adaptive grid of menu items with a header slot. The column count follows the width: with
     * 110dp minimum cells and 8dp spacing, a 400dp grid keeps 376dp after padding and fits
     * (376+8)/(110+8) = 3 columns, rounded down.
     */
    @Composable
    fun MenuGrid(
        s: Strings,
        items: List<MenuItem>,
        isLocked: Boolean,
        currency: String,
        activeCategoryId: String,
        lines: List<DraftLine>,
        onItemClick: (MenuItem) -> Unit,
        onItemLongClick: (MenuItem) -> Unit,
        header: MenuGridHeader,
        tree: CategoryTree,
        onBack: () -> Unit,
        onCategorySelect: (String) -> Unit,
        onHome: () -> Unit
    ) {
        // Quantity already in the order, per menu item id
        val quantities = remember(lines) {
            // These are the same per-item totals that TakingScreen computes, recomputed from the
            // lines passed to this grid.
            lines.groupBy { it.id }.mapValues { (_, group) -> group.sumOf { it.quantity } }
        }
        LazyVerticalGrid(
            columns = GridCells.Adaptive(110.dp),
            modifier = Modifier.fillMaxSize().testTag("taking-menu"),
            contentPadding = PaddingValues(12.dp, 12.dp, 12.dp, 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            menuGridItems(
                header, items, s, onBack, tree, onCategorySelect, onHome, isLocked, currency, activeCategoryId,
                quantities, onItemLongClick, onItemClick
            )
        }
    }

    /**
     * Status pill that uses error colors when offline and tertiary colors when online. With
     * pending syncs, the pending template gets the count in {n}, so 3 pending shows that template
     * with 3; with none, it shows the general sync status.
     */
    @Composable
    fun OfflineIndicator(s: Strings, isOnline: Boolean, pendingCount: Int) {
        val colors = MaterialTheme.colorScheme
        val containerColor = if (!isOnline) colors.errorContainer else colors.tertiaryContainer
        val contentColor = if (!isOnline) colors.onErrorContainer else colors.onTertiaryContainer
        val text = if (pendingCount > 0) s.pendingSync.replace("{n}", pendingCount.toString()) else s.syncStatus
        Surface(
            modifier = Modifier.testTag("pos-offline-indicator"),
            shape = RoundedCornerShape(8.dp),
            color = containerColor
        ) {
            OfflineIndicatorLabel(contentColor, text)
        }
    }

    @Composable
    fun OrderNotesField(s: Strings, notes: String?, onNotesChange: (String) -> Unit) {
        // The field is controlled and shows only what the caller passes back in notes. A null note
        // shows as empty.
        OutlinedTextField(
            value = notes ?: "",
            onValueChange = { onNotesChange(it) },
            modifier = Modifier.fillMaxWidth().testTag("pos-order-notes"),
            label = { OrderNotesLabel(s) },
            maxLines = 3
        )
    }

    /**
     * Collapsible block of lines already sent. The header shows an item count and toggles the
     * detail rows, and it keeps a 48dp minimum height.
     */
    @Composable
    fun SentItemsBlock(s: Strings, lines: List<DraftLine>, currency: String, labels: LineLabels) {
        val expanded = remember { mutableStateOf(false) }
        // Weighted lines count as one item each
        var units = 0.0
        for (line in lines) {
            units += if (line.isWeighted) 1.0 else line.quantity
        }
        // Fractional totals round up. Example: quantities 2 and 1.5 plus one weighted line give 2
        // + 1.5 + 1 = 4.5, shown as 5.
        val count = ceil(units).toInt()
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
                .clickable { expanded.value = !expanded.value }
                .testTag("pos-draft-sent-block"),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = s.pos.sentItems.replace("{n}", count.toString()),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                style = MaterialTheme.typography.labelLarge
            )
            Text(
                text = if (expanded.value) "\u25b4" else "\u25be",
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
            )
        }
        if (expanded.value) {
            for (line in lines) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).alpha(0.75f)
                        .testTag("pos-sent-line-" + line.key),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val quantity = line.quantity
                    Column(modifier = Modifier.weight(1f)) {
                        // Weighted lines show a formatted weight; other lines show a plain
                        // quantity.
                        val amount = if (line.isWeighted) formatWeight(quantity) else formatQuantity(quantity)
                        Text(
                            text = amount + " \u00d7 " + line.name,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        val modifiers = modifierSummary(line)
                        if (!modifiers.isBlank()) {
                            Text(
                                text = modifiers,
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        val note = line.note?.takeIf { !it.isBlank() }
                        if (note != null) {
                            Text(
                                text = note,
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                                fontStyle = FontStyle.Italic,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        // A guest tag appears only for a positive seat when labels allow guests. A
                        // course tag appears only from course 2 upward, with the held label
                        // appended for held lines.
                        val guestText = line.seat?.takeIf { it > 0 && labels.showGuests }
                            ?.let { labels.guestName(it) }
                        val courseText = line.course?.takeIf { it > 1 }?.let {
                            val held = if (line.held) " \u00b7 " + labels.heldLabel else ""
                            labels.courseName(it) + held
                        }
                        val tags = listOfNotNull(guestText, courseText)
                        if (tags.isNotEmpty()) {
                            Text(
                                text = tags.joinToString(" \u00b7 "),
                                color = MaterialTheme.colorScheme.tertiary,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                    LineStatusBadge(s, line.status)
                    Spacer(Modifier.width(8.dp))
                    // The line total is unit price times quantity, so a weighted line's price
                    // applies per unit of weight. Example: price 4.5 and quantity 2 show as 9.0 in
                    // the currency.
                    Text(
                        text = formatMoney(currency, line.price * quantity),
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    }

    /**
     * Scrolling toolbar whose entries toolbarItems builds from the ui state; choosing one reports
     * a string id to onSelect.
     */
    @Composable
    fun TakingToolbarRow(s: Strings, ui: TakingUiState, onSelect: (String) -> Unit) {
        LazyRow(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            toolbarItems(ui, onSelect, s)
        }
    }

    /**
     * Raised bar summarizing the draft. All values, including both the send and open actions, pass
     * to DraftTotalsBarContent.
     */
    @Composable
    fun DraftTotalsBar(
        s: Strings,
        itemCount: Int,
        total: Double,
        currency: String,
        canSend: Boolean,
        statusText: String,
        onSend: () -> Unit,
        onOpen: () -> Unit,
        isSending: Boolean,
        isDraft: Boolean
    ) {
        Surface(tonalElevation = 3.dp) {
            DraftTotalsBarContent(isDraft, onSend, isSending, canSend, onOpen, s, itemCount, total, currency, statusText)
        }
    }

    /**
     * One editable draft line. The left column holds the name, modifiers, the note or an add-note
     * hint, the line total, and optional guest and course chips. The right side holds a weight
     * label or quantity stepper and a remove button.
     */
    @Composable
    fun DraftLineRow(
        s: Strings,
        line: DraftLine,
        currency: String,
        onQuantityChange: (DraftLine, Int) -> Unit,
        onRemove: (DraftLine) -> Unit,
        onEditNote: ((DraftLine) -> Unit)?,
        labels: LineLabels
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a note handler, the whole text column opens the note editor; without one, the
            // column is inert and no add-note hint appears.
            val noteClick = if (onEditNote != null) {
                Modifier.clickable { onEditNote(line) }.testTag("pos-line-note-" + line.key)
            } else {
                Modifier
            }
            val quantity = line.quantity
            Column(
                modifier = Modifier.weight(1f).heightIn(min = 48.dp).then(noteClick),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = line.name,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
                val modifiers = modifierSummary(line)
                if (!modifiers.isBlank()) {
                    Text(
                        text = modifiers,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                val note = line.note?.takeIf { !it.isBlank() }
                if (note != null) {
                    Text(
                        text = note,
                        color = MaterialTheme.colorScheme.primary,
                        fontStyle = FontStyle.Italic,
                        style = MaterialTheme.typography.labelSmall
                    )
                } else if (onEditNote != null) {
                    // The hint shows only when the line has no note and notes can be edited.
                    Text(
                        text = s.pos.addNote,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.45f),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                Text(
                    text = formatMoney(currency, line.price * quantity),
                    style = MaterialTheme.typography.labelMedium
                )
                val onGuestTap = labels.onGuestTap
                val onCourseTap = labels.onCourseTap
                // The chip row appears only when guest taps or course taps are enabled.
                if (onGuestTap != null || onCourseTap != null) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        val id = line.key
                        val guestTap = labels.onGuestTap
                        if (guestTap != null) {
                            val guest = line.seat
                            // The guest chip is selected once the line has a positive seat; a null
                            // seat goes to guestName unchanged.
                            ToggleChip(
                                "\ud83d\udc64 " + labels.guestName(guest),
                                (guest ?: 0) > 0,
                                "pos-line-guest-" + id
                            ) { guestTap(line) }
                        }
                        if (onCourseTap != null) {
                            // Lines without a course belong to course 1
                            val course = line.course?.takeIf { it > 0 } ?: 1
                            val held = line.held
                            val prefix = if (held) "\ud83d\udd12 " else ""
                            val suffix = if (held) " \u00b7 " + labels.heldLabel else ""
                            // Only courses above the first are highlighted. Held lines get a
                            // prefix and the held-label suffix.
                            ToggleChip(
                                prefix + labels.courseName(course) + suffix,
                                course > 1,
                                "pos-line-course-" + id
                            ) { onCourseTap(line) }
                        }
                    }
                }
            }
            // Weighted lines cannot be stepped, so they show their weight. Other lines send deltas
            // of -1 and +1 rather than a new absolute quantity.
            if (line.isWeighted) {
                Text(
                    text = formatWeight(quantity),
                    modifier = Modifier.padding(horizontal = 8.dp),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleSmall
                )
            } else {
                QuantityStepper(
                    line.quantity,
                    { onQuantityChange(line, -1) },
                    { onQuantityChange(line, 1) }
                )
            }
            // Removal goes straight to onRemove; inside DraftSheet, that callback also records the
            // undo entry.
            IconButton(onClick = { onRemove(line) }) {
                RemoveLineIcon(s)
            }
        }
    }

    /**
     * Reads a code delivery record from a JSON structure into CodeDeliveryDetailsType. Three
     * descriptors name the JSON members, and registering them in the object descriptor lets
     * findNextFieldIndex report which of them comes next.
     */
    fun deserializeCodeDeliveryDetails(deserializer: Deserializer): CodeDeliveryDetailsType {
        val attributeNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("AttributeName"))
        val deliveryMediumDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("DeliveryMedium"))
        val destinationDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Destination"))
        val objectDescriptor = SdkObjectDescriptor.build {
            field(attributeNameDescriptor)
            field(deliveryMediumDescriptor)
            field(destinationDescriptor)
        }
        val struct = deserializer.deserializeStruct(objectDescriptor)
        // The loop runs inside the builder block and assigns each recognized member in whatever
        // order it arrives. A null index ends the structure, members missing from the input stay
        // unset, and unknown members are skipped so that later ones still parse.
        return CodeDeliveryDetailsType { while (true) {
            when (struct.findNextFieldIndex()) {
                attributeNameDescriptor.index -> attributeName = struct.deserializeString()
                deliveryMediumDescriptor.index ->
                    deliveryMedium = DeliveryMediumType.fromValue(struct.deserializeString())
                destinationDescriptor.index -> destination = struct.deserializeString()
                null -> break
                else -> struct.skipValue()
            }
        } }
    }

    /** Plain click, or a combined click with long press when [onLongClick] is given. */
    fun itemClickModifier(
        modifier: Modifier,
        enabled: Boolean,
        onClick: () -> Unit,
        onLongClick: (() -> Unit)?
    ): Modifier =
        if (onLongClick == null) {
            // A disabled item gets a clickable that ignores taps.
            modifier.clickable(enabled = enabled) { onClick() }
        } else {
            // In this branch, enabled guards only the tap inside the lambda. The long press stays
            // active, so a disabled item still reacts to it.
            modifier.combinedClickable(onLongClick = onLongClick) {
                if (enabled) onClick()
            }
        }
}
