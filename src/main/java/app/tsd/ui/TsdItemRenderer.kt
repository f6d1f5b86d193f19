/*
 * Draws one list item per call: invoke receives a scope, an index, a composer and a change mask,
 * reads groups[index] and renders it according to variant. The four generic fields label,
 * warehouseStrings, statusCheck and clickAction hold different objects in each variant, and their
 * names fit only some branches. The secondary constructors for variants 1 to 3 fix which argument
 * lands in which slot, while variant 0 and the journal branch are built through the primary
 * constructor. Every branch runs the same mask check first, then either calls V() or draws the
 * item, and returns Unit.
 */
package app.tsd.ui

import app.i18n2.MessageBundle
import app.orders.ui2.ActionLambda
import common.MoneyFormat
import components.ComposeOutlines
import components.PackLineEntities
import content.TextContentLambda
import display.Formats
import journal.JournalKind
import journal.JournalStatus
import app.warehouse.ModuleStrings
import journalui.ButtonLabelLambda
import app.stock.JournalEntry
import journalvm.JournalViewModel
import kotlin.jvm.internal.Lambda
import lambdas.ClickLambda
import lambdas.ToggleLambda
import app.dispatch2.A6_2
import app.dispatch2.C6_2
import app.dispatch2.a6_2
import app.locale2.CashHintBundle
import app.picking.PickList
import picking.PickListAction
import app.picking2.MessageSet
import records.JournalLine
import app.lambdas.ColorPalette
import tsdstrings.TsdStrings
import q0.*
import app.dispatch2.*

/**
 * Item content for the lazy lists of the TSD screens. [variant] selects the list:
 * 0 unplaced items, 1 cells to pick, 2 pick lists, 3 quick cash amounts, anything else journal entries.
 */
class TsdItemRenderer(
    val groups: List<*>,
    val label: Any?,
    val warehouseStrings: Any?,
    val statusCheck: Any?,
    val clickAction: Any?,
    val variant: Int
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    // Variant 1 slot mapping: onPick goes to label, strings to warehouseStrings, state to
    // statusCheck and plan to clickAction. Branch 1 casts them back in exactly this arrangement,
    // so reordering the arguments here makes the casts there throw ClassCastException.
    constructor(
        groups: List<*>,
        strings: MessageBundle,
        plan: PickPlan,
        state: CellsUiState,
        onPick: PickCellAction
    ) : this(groups, onPick, strings, state, plan, 1)

    // Variant 2 slot mapping: onFirst goes to label, strings to warehouseStrings, selectedId to
    // statusCheck and onSecond to clickAction, matching the casts in branch 2.
    constructor(
        groups: List<*>,
        strings: MessageSet,
        selectedId: String,
        onFirst: PickListAction,
        onSecond: PickListAction
    ) : this(groups, onFirst, strings, selectedId, onSecond, 2)

    // Variant 3 slot mapping: onSelect goes to label, strings to warehouseStrings, currency to
    // statusCheck and the typed text to clickAction. Branch 3 reads the currency as a String for
    // MoneyFormat and the text for matching the selected chip.
    constructor(
        groups: List<*>,
        strings: CashHintBundle,
        currency: String,
        text: String,
        onSelect: Function1<*, *>
    ) : this(groups, onSelect, strings, currency, text, 3)

    // All four arguments arrive untyped and are cast per branch. A variant whose fields hold other
    // types fails with ClassCastException only when that branch first reaches the cast, not at
    // construction time.
    override fun invoke(scopeArg: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Values other than 0 to 3 all fall to the journal branch, so a mistyped variant is not
        // rejected but renders as a journal entry.
        when (variant) {
            0 -> {
                val itemScope = scopeArg as androidx.compose.foundation.lazy.a_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as q0.m_2
                val changed = (changedArg as Number).toInt()
                val dirty: Int
                // Worked trace of the mask check. With changed = 128 and h(itemScope) false, dirty
                // is 130. Because the 0x70 bits of changed are clear and f(index) is false, 16 is
                // added, giving 146, and 146 and 0x2db is still 146. The outcome then depends on
                // H(). With changed = 0 the same steps give 18, which never equals 146, so the
                // item is drawn.
                if ((changed and 0xe) == 0) {
                    dirty = (if ((composer as q0.p_2).h(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                // Skip when neither the scope nor the index changed
                if (((if ((changed and 0x70) == 0) dirty or (if ((composer as q0.p_2).f(index)) 32 else 16) else dirty) and 0x2db) == 146
                    && (composer as q0.p_2).H()
                ) {
                    (composer as q0.p_2).V()
                } else {
                    // The index must be inside groups, and in this variant every element must be a
                    // PlacementItem.
                    val item = groups[index] as PlacementItem
                    val composerImpl = composer as q0.p_2
                    composerImpl.a0(95419322)
                    val id = item.pickListId
                    // label holds a function from pick list id to the row title; its result is
                    // cast to String, so it must not return null.
                    val title = (label as Function1<Any?, Any?>).invoke(id) as String
                    val format = (warehouseStrings as MessageBundle).moveToCell
                    val qty = ItemTypeLabels.format(item.lineType)
                    // The subtitle fills the "qty" placeholder of moveToCell with the text
                    // ItemTypeLabels produces for the item's line type.
                    val subtitle = MessageBundle.format(format, arrayOf(Pair("qty", qty)))
                    // The tag is built from the pick list id alone, so two items with the same id
                    // get the same tag.
                    val tag = "tsd-cells-unplaced-" + item.pickListId
                    composerImpl.a0(-1659485635)
                    // A closed session leaves onClick null, and cellRow receives that null instead
                    // of a handler.
                    val onClick: (() -> Unit)?
                    if ((statusCheck as CellsUiState).session.closed) {
                        onClick = null
                    } else {
                        composerImpl.a0(-1659484830)
                        val handler = clickAction as Function2<*, *, *>
                        // The click lambda is rebuilt only when `invalid` is true or Q() returns
                        // q0.l_2.a. Otherwise the object returned by Q() is reused as it is.
                        val invalid = composerImpl.h(handler) or composerImpl.h(item)
                        var remembered = composerImpl.Q()
                        if (invalid || remembered === q0.l_2.a) {
                            // Captures the handler from clickAction together with this item, so
                            // the stored lambda belongs to one row.
                            remembered = CellClickLambda(handler as PlaceItemAction, item, 0)
                            composerImpl.m0(remembered)
                        }
                        onClick = remembered as () -> Unit
                        composerImpl.u(false)
                    }
                    // Each a0 call in this branch is matched by one u(false) on both paths. The
                    // open path has three of each; the closed path skips the inner pair and has
                    // two of each.
                    composerImpl.u(false)
                    TsdRows.cellRow(title, subtitle, tag, onClick, composerImpl, 0)
                    composerImpl.u(false)
                }
                return Unit
            }
            1 -> {
                // Same mask check as variant 0; only the item type and the slot casts differ
                // below.
                val itemScope = scopeArg as androidx.compose.foundation.lazy.a_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as q0.m_2
                val changed = (changedArg as Number).toInt()
                val dirty: Int
                if ((changed and 0xe) == 0) {
                    dirty = (if ((composer as q0.p_2).h(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if (((if ((changed and 0x70) == 0) dirty or (if ((composer as q0.p_2).f(index)) 32 else 16) else dirty) and 0x2db) == 146
                    && (composer as q0.p_2).H()
                ) {
                    (composer as q0.p_2).V()
                } else {
                    // In this variant the elements must be CellItem.
                    val item2 = groups[index] as CellItem
                    val composerImpl = composer as q0.p_2
                    composerImpl.a0(96980761)
                    val id = item2.pickListId
                    val format2 = (warehouseStrings as MessageBundle).pickFits
                    // Here clickAction holds the PickPlan, and the quantity comes from quantityFor
                    // on the cell's id rather than from the item itself.
                    val qty = ItemTypeLabels.format((clickAction as PickPlan).quantityFor(id))
                    val subtitle = MessageBundle.format(format2, arrayOf(Pair("qty", qty)))
                    val tag = "tsd-cells-pick-" + item2.pickListId
                    composerImpl.a0(-1659435855)
                    val onClick: (() -> Unit)?
                    if ((statusCheck as CellsUiState).session.closed) {
                        onClick = null
                    } else {
                        composerImpl.a0(-1659435050)
                        // The handler comes from the label slot, which the variant 1 constructor
                        // fills with onPick.
                        val handler = label as Function1<*, *>
                        val invalid = composerImpl.h(handler) or composerImpl.h(item2)
                        var remembered = composerImpl.Q()
                        if (invalid || remembered === q0.l_2.a) {
                            // Rebuilt under the same `invalid` or q0.l_2.a condition as in variant
                            // 0, capturing the handler and this cell.
                            remembered = ClickLambda(handler as PickCellAction, 28, item2)
                            composerImpl.m0(remembered)
                        }
                        onClick = remembered as () -> Unit
                        composerImpl.u(false)
                    }
                    composerImpl.u(false)
                    // Unlike variant 0, the raw id is the title, with no label function applied.
                    TsdRows.cellRow(id, subtitle, tag, onClick, composerImpl, 0)
                    composerImpl.u(false)
                }
                return Unit
            }
            2 -> {
                // Same mask check as variant 0.
                val itemScope = scopeArg as androidx.compose.foundation.lazy.a_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as q0.m_2
                val changed = (changedArg as Number).toInt()
                val dirty: Int
                if ((changed and 0xe) == 0) {
                    dirty = (if ((composer as q0.p_2).h(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if (((if ((changed and 0x70) == 0) dirty or (if ((composer as q0.p_2).f(index)) 32 else 16) else dirty) and 0x2db) == 146
                    && (composer as q0.p_2).H()
                ) {
                    (composer as q0.p_2).V()
                } else {
                    // In this variant the elements must be PickList.
                    val list = groups[index] as PickList
                    val composerImpl = composer as q0.p_2
                    composerImpl.a0(1979996976)
                    // The card is flagged when the selected id passed as statusCheck appears in
                    // this list's unavailable collection.
                    val z = list.unavailable.contains(statusCheck as String)
                    val onFirst = label as PickListAction
                    val onSecond = clickAction as PickListAction
                    // Both actions are passed through unwrapped, so no lambda is stored for this
                    // variant.
                    PackLineEntities.pickListCard(warehouseStrings as MessageSet, list, z, onFirst, onSecond, composerImpl, 64)
                    composerImpl.u(false)
                }
                return Unit
            }
            3 -> {
                // Same mask check as variant 0.
                val itemScope = scopeArg as androidx.compose.foundation.lazy.a_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as q0.m_2
                val changed = (changedArg as Number).toInt()
                val dirty: Int
                if ((changed and 0xe) == 0) {
                    dirty = (if ((composer as q0.p_2).h(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if (((if ((changed and 0x70) == 0) dirty or (if ((composer as q0.p_2).f(index)) 32 else 16) else dirty) and 0x2db) == 146
                    && (composer as q0.p_2).H()
                ) {
                    (composer as q0.p_2).V()
                } else {
                    // Elements are IndexedValue pairs whose value is a number, so groups must hold
                    // position and amount together.
                    val line = groups[index] as IndexedValue<*>
                    val composerImpl = composer as q0.p_2
                    composerImpl.a0(1816353594)
                    val position = line.index
                    val amount = (line.value as Number).toDouble()
                    // Position 0 always shows exactExactAmount text from the bundle and never a
                    // formatted amount. Position 2 with amount 50.0, for example, shows
                    // MoneyFormat.formatMoney(currency, 50.0).
                    val optionLabel = if (position == 0) {
                        (warehouseStrings as CashHintBundle).exactAmountLabel
                    } else {
                        MoneyFormat.formatMoney(statusCheck as String, amount)
                    }
                    val text = clickAction as String
                    // Normalizes the typed text so a comma decimal works: " 12,5 " becomes "12.5".
                    val normalized = text.trim().replace(',', '.')
                    var input: String? = normalized
                    var entered: Double? = null
                    // Blank input stays unparsed, so no chip is selected.
                    if (normalized.length <= 0) {
                        input = null
                    }
                    if (input != null) {
                        val parsed = input.toDoubleOrNull()
                        if (parsed != null) {
                            val value = parsed
                            if (!value.isInfinite() && !value.isNaN() && value >= 0.0) {
                                entered = parsed
                            }
                        }
                    }
                    // The chip is selected when the typed amount matches this option
                    val selected = entered != null && Math.abs(entered - amount) < 0.005
                    composerImpl.a0(1859714184)
                    val onSelect = label as Function1<*, *>
                    // The stored lambda depends on both the callback and this row's amount, so a
                    // changed amount at the same index gives a fresh lambda.
                    val invalid = composerImpl.h(onSelect) or composerImpl.d(amount)
                    var remembered = composerImpl.Q()
                    if (invalid || remembered === q0.l_2.a) {
                        // Captures onSelect and the amount, so clicking reports the option's
                        // amount and not the typed text.
                        remembered = AmountClickLambda(onSelect, amount, 1)
                        composerImpl.m0(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composerImpl.u(false)
                    // The tag uses the position and not the amount, so two equal amounts still get
                    // distinct tags.
                    app.dispatch2.D0_2.c(
                        selected, onClick, y0.f_2.b(composerImpl, -955311799, TextContentLambda(optionLabel, 23)),
                        X0.M_2.A(
                            androidx.compose.foundation.layout.c_2.h(C0.l_2.A, 48f, 0.0f, 2),
                            "payment-cash-quick-" + position
                        ), false, null, null, null, null, null, null, null, composerImpl, 384, 0, 4080
                    )
                    composerImpl.u(false)
                }
                return Unit
            }
            else -> {
                // Journal branch: label must hold an A0.z_2 keyed by line, warehouseStrings must
                // be ModuleStrings, statusCheck TsdStrings and clickAction a JournalViewModel.
                val itemScope = scopeArg as androidx.compose.foundation.lazy.a_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as q0.m_2
                val changed = (changedArg as Number).toInt()
                val dirty: Int
                if ((changed and 0xe) == 0) {
                    dirty = (if ((composer as q0.p_2).h(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if (((if ((changed and 0x70) == 0) dirty or (if ((composer as q0.p_2).f(index)) 32 else 16) else dirty) and 0x2db) == 146
                    && (composer as q0.p_2).H()
                ) {
                    (composer as q0.p_2).V()
                } else {
                    val entry = groups[index] as JournalEntry
                    val composerImpl = composer as q0.p_2
                    composerImpl.a0(-1566268975)
                    val line = entry.entity.line
                    val expandedLines = label as A0.z_2<*, *>
                    // A missing key or any value other than true counts as collapsed.
                    val expanded = expandedLines[line] == true
                    val entity = entry.entity
                    // fromWire can give null for an unknown kind. The header then shows the raw
                    // kind string, and no continue button is drawn.
                    val moveType = JournalKind.fromWire(entity.kind)
                    val modifier = C0.l_2.A
                    // ToggleLambda captures the map, the entry and the expanded value read in this
                    // pass, so a click acts on that snapshot.
                    val clickableRow = androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.a_2.d(
                            androidx.compose.foundation.layout.c_2.d(modifier, 1.0f),
                            false, ToggleLambda(expandedLines, entry, expanded, 6), 7
                        ), 16f, 10f
                    )
                    val entityLine = entity.line
                    // Each entry's tag carries its line, which is also the key used for expansion.
                    val taggedRow = X0.M_2.A(clickableRow, "tsd-journal-" + entityLine)

                    // Outer column
                    composerImpl.a0(-483455358)
                    val verticalArrangement = a0.k.c
                    val horizontalAlignment = C0.b_2.l0
                    val columnPolicy = a0.u_2.a(verticalArrangement, horizontalAlignment, composerImpl)
                    composerImpl.a0(-1323940314)
                    val columnKey = composerImpl.P
                    val columnLocals = composerImpl.q()
                    val nodeConstructor = W0.j_2.b
                    val columnContent = U0.b0_2.i(taggedRow)
                    // Computed once and reused before every nested layout in this branch,
                    // including each expanded line.
                    val hasApplier = composerImpl.a is q0.d_2
                    if (!hasApplier) {
                        q0.q_2.J()
                    }
                    composerImpl.d0()
                    if (composerImpl.O) {
                        composerImpl.p(nodeConstructor)
                    } else {
                        composerImpl.p0()
                    }
                    val setMeasurePolicy = W0.j_2.f
                    q0.q_2.X(setMeasurePolicy, columnPolicy, composerImpl)
                    val setLocals = W0.j_2.e
                    q0.q_2.X(setLocals, columnLocals, composerImpl)
                    val setCompositeKeyHash = W0.j_2.g
                    if (composerImpl.O || composerImpl.Q() != columnKey) {
                        ComposeOutlines.updateCompositeKey(columnKey, composerImpl, columnKey, setCompositeKeyHash)
                    }
                    // The outer column, the header row and the text column are each opened with
                    // this same sequence. Three endGroups calls follow later in the text, one at
                    // the end of the text column, one at the end of the header row and one at the
                    // end of the outer column.
                    ComposeOutlines.startContent(0, columnContent, q0.x0_2(composerImpl), composerImpl, 2058660585)

                    // Header row
                    val centerVertically = C0.b_2.j0
                    composerImpl.a0(693286680)
                    val rowPolicy = a0.g0_2.a(a0.k.a, centerVertically, composerImpl)
                    composerImpl.a0(-1323940314)
                    val rowKey = composerImpl.P
                    val rowLocals = composerImpl.q()
                    val rowContent = U0.b0_2.i(modifier)
                    if (!hasApplier) {
                        q0.q_2.J()
                    }
                    composerImpl.d0()
                    if (composerImpl.O) {
                        composerImpl.p(nodeConstructor)
                    } else {
                        composerImpl.p0()
                    }
                    q0.q_2.X(setMeasurePolicy, rowPolicy, composerImpl)
                    q0.q_2.X(setLocals, rowLocals, composerImpl)
                    if (composerImpl.O || composerImpl.Q() != rowKey) {
                        ComposeOutlines.updateCompositeKey(rowKey, composerImpl, rowKey, setCompositeKeyHash)
                    }
                    ComposeOutlines.startContent(0, rowContent, q0.x0_2(composerImpl), composerImpl, 2058660585)
                    val rowScope = a0.i0_2.a
                    // Only the text column receives this weighted modifier; the continue button
                    // keeps the plain modifier.
                    val weighted = rowScope.a(modifier, true)

                    // Text column inside the header row
                    composerImpl.a0(-483455358)
                    val textColumnPolicy = a0.u_2.a(verticalArrangement, horizontalAlignment, composerImpl)
                    composerImpl.a0(-1323940314)
                    val textColumnKey = composerImpl.P
                    val textColumnLocals = composerImpl.q()
                    val textColumnContent = U0.b0_2.i(weighted)
                    if (!hasApplier) {
                        q0.q_2.J()
                    }
                    composerImpl.d0()
                    if (composerImpl.O) {
                        composerImpl.p(nodeConstructor)
                    } else {
                        composerImpl.p0()
                    }
                    q0.q_2.X(setMeasurePolicy, textColumnPolicy, composerImpl)
                    q0.q_2.X(setLocals, textColumnLocals, composerImpl)
                    if (composerImpl.O || composerImpl.Q() != textColumnKey) {
                        ComposeOutlines.updateCompositeKey(textColumnKey, composerImpl, textColumnKey, setCompositeKeyHash)
                    }
                    ComposeOutlines.startContent(0, textColumnContent, q0.x0_2(composerImpl), composerImpl, 2058660585)
                    val label2 = warehouseStrings as ModuleStrings
                    // Example: with an unknown kind "x", the header reads "x · <start>–<end>",
                    // using Formats.formatTime for both times.
                    val kindText = (if (moveType != null) label2.kindLabel(moveType) else null) ?: entity.kind
                    val timeRange = kindText + " \u00b7 " + Formats.formatTime(entry.startedAt) + "\u2013" +
                        Formats.formatTime(entry.endedAt)
                    val typography = C6_2.a
                    a6_2.b(
                        timeRange, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composerImpl.n(typography) as A6_2).j, composerImpl, 0, 0, 65534
                    )
                    // Order of parts: the status label if the status is known, then the item
                    // count, then the pending count and the rejected count, each only when above
                    // zero. Three lines with one pending and none rejected yield three parts
                    // joined by " · ".
                    val details = buildList {
                        val status = JournalStatus.fromWire(entity.status)
                        if (status != null) {
                            add(label2.statusLabel(status))
                        }
                        val itemCountFormat = label2.itemCount
                        val lines = entry.lines
                        // The item count always appears, even for an entry with no lines, where n
                        // is 0.
                        add(ModuleStrings.format(itemCountFormat, arrayOf(Pair("n", lines.size))))
                        val pendingCount = entry.pendingCount
                        if (pendingCount > 0) {
                            add(ModuleStrings.format(label2.pendingLines, arrayOf(Pair("n", pendingCount))))
                        }
                        val rejectedCount = entry.rejectedCount
                        if (rejectedCount > 0) {
                            // The rejected text comes from the TsdStrings in statusCheck, while
                            // every other part uses ModuleStrings.
                            val rejectedFormat = (statusCheck as TsdStrings).rejectedLines
                            add(TsdStrings.format(rejectedFormat, arrayOf(Pair("n", rejectedCount))))
                        }
                    }
                    val summary = details.joinToString(" \u00b7 ")
                    val summaryStyle = (composerImpl.n(typography) as A6_2).l
                    val summaryColor = I0.q_2.b(0.6f, (composerImpl.n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q)
                    // The same lines list drives the expanded rows below.
                    val lines = entry.lines
                    a6_2.b(
                        summary, null, summaryColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        summaryStyle, composerImpl, 0, 0, 65530
                    )
                    ComposeOutlines.endGroups(composerImpl, false, true, false, false)
                    composerImpl.a0(-1804673786)
                    // The continue button appears only when both kind and status parse and the
                    // status is not closed.
                    if (moveType != null) {
                        val status = JournalStatus.fromWire(entity.status)
                        // Only journals that are still open can be continued
                        if (status != null && !status.closed) {
                            // ActionLambda receives the view model, the parsed kind and this
                            // entry, so continuing never has to parse the wire values again.
                            app.dispatch2.S1_2.o(
                                ActionLambda(clickAction as JournalViewModel, moveType, entry, 23),
                                h0.j_2.d("tsd-journal-continue-", entityLine, modifier),
                                false, null, null, null, null, null, null,
                                y0.f_2.b(composerImpl, 811632188, ButtonLabelLambda(label2, 11)),
                                composerImpl, 805306368, 508
                            )
                        }
                    }
                    ComposeOutlines.endGroups(composerImpl, false, false, true, false)
                    composerImpl.u(false)
                    composerImpl.a0(-1965033788)
                    if (expanded) {
                        // Each line becomes an indented row with its last-seen time, a weighted
                        // title and its amount, optionally followed by a colored note.
                        for (next in lines as Iterable<JournalLine>) {
                            val fullWidth = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                            val indent = 8f
                            // Lines are indented by 8 at the start and 4 at the top, and the same
                            // 8 spaces the time from the title.
                            val lineModifier = androidx.compose.foundation.layout.a_2.m(fullWidth, indent, 4f, 0.0f, 0.0f, 12)
                            composerImpl.a0(693286680)
                            val linePolicy = a0.g0_2.a(a0.k.a, C0.b_2.Z, composerImpl)
                            composerImpl.a0(-1323940314)
                            val lineKey = composerImpl.P
                            val lineLocals = composerImpl.q()
                            val lineConstructor = W0.j_2.b
                            val lineContent = U0.b0_2.i(lineModifier)
                            if (!hasApplier) {
                                q0.q_2.J()
                            }
                            composerImpl.d0()
                            if (composerImpl.O) {
                                composerImpl.p(lineConstructor)
                            } else {
                                composerImpl.p0()
                            }
                            q0.q_2.X(W0.j_2.f, linePolicy, composerImpl)
                            q0.q_2.X(W0.j_2.e, lineLocals, composerImpl)
                            val lineKeyHash = W0.j_2.g
                            if (composerImpl.O || composerImpl.Q() != lineKey) {
                                ComposeOutlines.updateCompositeKey(lineKey, composerImpl, lineKey, lineKeyHash)
                            }
                            ComposeOutlines.startContent(0, lineContent, q0.x0_2(composerImpl), composerImpl, 2058660585)
                            val time = Formats.formatTime(next.lastSeen)
                            val timeModifier = androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 0.0f, indent, 0.0f, 11)
                            val lineTypography = C6_2.a
                            a6_2.b(
                                time, timeModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                (composerImpl.n(lineTypography) as A6_2).l, composerImpl, 48, 0, 65532
                            )
                            val titleModifier = rowScope.a(modifier, true)
                            val titleStyle = (composerImpl.n(lineTypography) as A6_2).l
                            a6_2.b(
                                next.title, titleModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                titleStyle, composerImpl, 0, 0, 65532
                            )
                            val amountText = Formats.formatAmount(next.amount)
                            val amountStyle = (composerImpl.n(lineTypography) as A6_2).l
                            a6_2.b(
                                amountText, null, 0L, 0L, null, j1.k.L, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                amountStyle, composerImpl, 196608, 0, 65502
                            )
                            ComposeOutlines.endGroups(composerImpl, false, true, false, false)
                            val roleLabels = next.state
                            // A "pending" state draws the pending label. After u(false), continue
                            // skips the a0(-109086559) pair at the end of the loop body.
                            if (roleLabels == "pending") {
                                composerImpl.a0(-109432922)
                                val noteModifier = androidx.compose.foundation.layout.a_2.m(modifier, indent, 0.0f, 0.0f, 0.0f, 14)
                                val noteStyle = (composerImpl.n(lineTypography) as A6_2).o
                                val pendingColor = ColorPalette.pendingColor
                                a6_2.b(
                                    label2.pendingLabel, noteModifier, pendingColor, 0L, null, null, null, 0L, null, null, 0L,
                                    0, false, 0, 0, null, noteStyle, composerImpl, 48, 0, 65528
                                )
                                composerImpl.u(false)
                                continue
                            }
                            // A "rejected" state draws the reason in the rejected color, then
                            // skips the trailing pair the same way.
                            if (roleLabels == "rejected") {
                                composerImpl.a0(-109267072)
                                var reason = next.rejectReason
                                if (reason == null) {
                                    // A null reason becomes an empty string, so the rejected
                                    // format still renders with an empty reason.
                                    reason = ""
                                }
                                val format3 = ModuleStrings.format(label2.rejectedReason, arrayOf(Pair("reason", reason)))
                                val noteModifier = androidx.compose.foundation.layout.a_2.m(modifier, indent, 0.0f, 0.0f, 0.0f, 14)
                                val noteStyle = (composerImpl.n(lineTypography) as A6_2).o
                                a6_2.b(
                                    format3, noteModifier, ColorPalette.rejectedColor, 0L, null, null, null, 0L, null, null,
                                    0L, 0, false, 0, 0, null, noteStyle, composerImpl, 48, 0, 65528
                                )
                                composerImpl.u(false)
                                continue
                            }
                            // Any other state draws no note and only opens and closes this pair.
                            // Each loop pass therefore runs exactly one a0 and one u(false) after
                            // its row.
                            composerImpl.a0(-109086559)
                            composerImpl.u(false)
                        }
                    }
                    ComposeOutlines.endGroups(composerImpl, false, false, true, false)
                    composerImpl.u(false)
                    // Runs after the outer column is closed, once for each entry, whether it is
                    // expanded or not.
                    app.dispatch2.S1_2.f(null, 0.0f, 0L, composerImpl, 0, 7)
                    composerImpl.u(false)
                }
                return Unit
            }
        }
    }
}
