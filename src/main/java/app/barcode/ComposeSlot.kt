/*
 * Implements one three-argument function object whose kind field picks among many unrelated UI and
 * action bodies. Each body reads its inputs from the data and extra fields captured at
 * construction. Most branches are composable content: they take the Composer in the second
 * argument and changed flags in the third, skip themselves when the flags and composer allow it,
 * and otherwise emit text, buttons, progress indicators or column and row layouts. Those layouts
 * share the same node setup sequence. A few branches return something else: kind 1 returns a
 * measure result, kinds 2, 14 and 20 return a Modifier, kind 15 applies an order transition
 * through a repository, and kind 24 sets a font span on a Spannable. Each kind expects its own
 * argument types, so a caller that pairs a kind with other types gets a ClassCastException; any
 * kind not listed falls to the print section branch.
 */
package app.barcode

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.obveren.SessionState
import app.cells.CellHandler
import app.cells.CellRowKt
import app.tsd.ui.CellsContentLambda
import app.tsd.ui.ListClearAction
import app.cells.ViewParams
import app.cellstrings.CellsStrings
import app.quavilio.ClickAction
import app.quavilio.ContentBlock3
import app.quavilio.QuavilioFilterState
import app.quavilio.QuavilioFilters
import app.quavilio.QuavilioPosition
import app.quavilio.QuavilioViewModel
import app.quavilio.QuavilioWaybill
import app.quavilio.MarkResult
import app.quavilio.PairingDuplicate
import app.quavilio.PairingParseFailed
import app.quavilio.Parser
import app.quavilio.ScanEmpty
import app.quavilio.ScanNote
import app.quavilio.WriteoffKind
import app.quavilio2.QuavilioStrings
import app.files.CachedFile
import app.filters.FilterIcons
import app.filters.FilterSelection
import app.filterstrings.StringUtils
import app.forms.ActionLabel
import app.forms.SubmitLabels
import app.labels.ButtonLabels
import app.lookup.LookupContent
import app.lookup.LookupResult
import app.lookup.LookupTransforms
import app.lookup.LookupUi
import app.lookup.LotRow
import app.lookup.StockRow
import app.lookupstrings.LookupStrings
import app.warehouse.ModuleStrings
import app.orders2.CourseGroup
import app.orders2.Order
import app.orders2.OrderRepository
import app.orders.OrderSnapshot
import app.orders.SessionStore
import app.orders.text.Strings2
import app.outline.LayoutOutlines
import app.picking.PickState
import app.pickstrings.Text2
import app.items.PrintUi
import app.settingsstrings.PrintStrings
import app.theme.Palette
import app.toolbar.ToolbarIcon
import app.widgets.Badges
import app.widgets.BusyState
import app.widgets.Spacers
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import app.dispatch2.*

/**
 * Merged lambda body; the kind selects which block runs.
 */
@Suppress("UNCHECKED_CAST")
class ComposeSlot(
    @JvmField val data: Any?,
    @JvmField val kind: Int,
    @JvmField val extra: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    // Builds the kind 16 instance: the strings become data and the state becomes extra, which
    // matches the casts in branch 16. That branch remembers a ViewParams built from the state and
    // shows a toolbar button.
    constructor(state: MutableState<*>, strings: ModuleStrings) : this(strings, 16, state)

    // The meaning of a, b and c depends on the branch. Composable branches take the Composer in b
    // and an Int of changed flags in c, ignore a and return Unit. Kind 1 takes a MeasureScope, a
    // Measurable and Constraints. Kind 15 takes a snapshot, a reason and a note. Kind 24 takes a
    // span with its start and end.
    override fun invoke(a: Any?, b: Any?, c: Any?): Any? {
        return when (kind) {
            0 -> {
                val composer = b as Composer
                val changed = c as Int
                // This skip rule is shared by most composable branches. When the changed flags
                // masked with 0x51 equal 16 and the composer reports skipping, the earlier output
                // is kept by jumping to the group end; otherwise the body below is emitted again.
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val template = (data as ButtonLabels).countLabel
                    // The count is the size of the list held in the state, read through value, so
                    // a change to the state recomposes this text; for a three-item list the
                    // template receives n = 3.
                    val count: Int = ((extra as MutableState<*>).value as List<*>).size
                    Text(ButtonLabels.format(template, "n" to count), null, 0L, 0L, null, null, null, 0L, null, androidx.compose.ui.text.style.TextAlign.Center, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 130558)
                }
                Unit
            }
            1 -> {
                val scope = a as MeasureScope
                val placeable = (b as Measurable).measure(c as Constraints)
                // The size can only become zero during the lookahead pass. There, the state read
                // from extra is given to the predicate in data, and a false answer reports a zero
                // size; the main pass always reports the measured size.
                val size: Long = if (scope.isLookingAhead) {
                    val state = (extra as V.m0_2).c.value
                    if (!((data as (Any?) -> Boolean).invoke(state))) {
                        0L
                    } else {
                        m8.a_2.a(placeable.width, placeable.height)
                    }
                } else {
                    m8.a_2.a(placeable.width, placeable.height)
                }
                // Width comes from the upper 32 bits and height from the lower 32 bits of the
                // packed value. The 0L case therefore lays out at 0 by 0 even though the placeable
                // was still measured.
                val width = (size shr 32).toInt()
                val height = (size and 0xFFFF_FFFFL).toInt()
                // No alignment lines are reported; the placement block is F0.h_2 built from the
                // placeable and 1.
                scope.layout(width, height, emptyMap(), F0.h_2(placeable, 1))
            }
            2 -> {
                val owner = b as ComposerImpl
                // Two nested replaceable groups wrap this body, and both must be closed before the
                // modifier is returned.
                owner.startReplaceableGroup(-353972293)
                val indication = data as W.d0_2?
                val instance = (indication ?: W.H_2.c).a(extra as Z.l_2, owner)
                owner.startReplaceableGroup(1157296644)
                val changed = owner.changed(instance)
                var block = owner.rememberedValue()
                // The remembered W.g0_2 is rebuilt only when instance changed since the last
                // composition or nothing was stored yet. With an unchanged instance, the same
                // modifier object is returned across recompositions.
                if (changed || block === Composer.Empty) {
                    block = W.g0_2(instance)
                    owner.updateRememberedValue(block)
                }
                owner.endReplaceableGroup()
                val modifier = block as W.g0_2
                owner.endReplaceableGroup()
                modifier
            }
            3 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val impl = composer as ComposerImpl
                    // Each branch sits in its own replaceable group with a distinct key. Switching
                    // the state between true and false therefore replaces one branch's content
                    // with the other instead of reusing its slots.
                    if ((extra as MutableState<*>).value as Boolean) {
                        impl.startReplaceableGroup(726089877)
                        // While the state holds true, the 20 dp progress indicator takes the place
                        // of the label. The state value must be a Boolean or the cast throws.
                        CircularProgressIndicator(Modifier.size(20.dp), 0L, 2.0f, 0L, 0, impl, 390, 26)
                        impl.endReplaceableGroup()
                    } else {
                        impl.startReplaceableGroup(-1084953134)
                        Text((data as ActionLabel).text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131070)
                        impl.endReplaceableGroup()
                    }
                }
                Unit
            }
            4 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // BusyState decides from the state in extra. While busy, the button shows an
                    // 18 dp indicator, an 8 dp gap and busyText; otherwise it shows only idleText.
                    val busy = BusyState.isBusy(extra as MutableState<*>)
                    val labels = data as SubmitLabels
                    val impl = composer as ComposerImpl
                    if (busy) {
                        impl.startReplaceableGroup(1351738086)
                        CircularProgressIndicator(Modifier.size(18.dp), 0L, 2.0f, 0L, 0, impl, 390, 26)
                        Spacers.spacer(Modifier.width(8.dp), impl)
                        Text(labels.busyText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131070)
                        impl.endReplaceableGroup()
                    } else {
                        impl.startReplaceableGroup(1351958341)
                        Text(labels.idleText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131070)
                        impl.endReplaceableGroup()
                    }
                }
                Unit
            }
            5 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val columnModifier = Modifier.padding(20.dp)
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(-483455358)
                    // Column with top arrangement and start alignment inside 20 dp padding. The
                    // steps below create or reuse the layout node and must stay in this order, and
                    // every start call must be matched by the end calls in
                    // LayoutOutlines.endNodeGroups.
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, impl)
                    impl.startReplaceableGroup(-1323940314)
                    val keyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalMap
                    val factory = ComposeUiNode.Constructor
                    val materializer = modifierMaterializerOf(columnModifier)
                    // q0.q_2.J is called only when the composer's applier is not an Applier.
                    if (impl.applier !is Applier<*>) {
                        q0.q_2.J()
                    }
                    impl.startReusableNode()
                    // A new node is created only while the composer is inserting; on recomposition
                    // the existing node is reused.
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    q0.q_2.X(ComposeUiNode.SetMeasurePolicy, measurePolicy, impl)
                    q0.q_2.X(ComposeUiNode.SetResolvedCompositionLocals, localMap, impl)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written on insertion or when the remembered value
                    // differs from the current hash, so an unchanged hash causes no update.
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        LayoutOutlines.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    LayoutOutlines.applyMaterializer(0, materializer, SkippableUpdater(impl), impl, 2058660585)
                    val typographyLocal = app.dispatch2.C6_2.a
                    val titleStyle = (impl.consume(typographyLocal) as app.dispatch2.A6_2).g
                    // The title text from data uses style g of the consumed value and weight
                    // j1.k.M. The 6 dp spacer below separates it from the body text taken from
                    // extra.
                    Text(data as String, null, 0L, 0L, null, j1.k.M, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, impl, 196608, 0, 65502)
                    Spacers.spacer(Modifier.height(6.dp), impl)
                    val bodyStyle = (impl.consume(typographyLocal) as app.dispatch2.A6_2).k
                    // The body color comes from I0.q_2.b, given 0.7f and field q of the value
                    // consumed from N0_2.a.
                    val color = I0.q_2.b(0.7f, (impl.consume(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q)
                    Text(extra as String, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyStyle, impl, 0, 0, 65530)
                    LayoutOutlines.endNodeGroups(impl, false, true, false, false)
                }
                Unit
            }
            6 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Any count above zero picks cellsCount, and zero or below picks
                    // cellsCountNoDiff; the same second string argument is passed for both
                    // choices.
                    val diffs = (data as CellHandler).count()
                    val strings = extra as CellsStrings
                    CellRowKt.Empty(if (diffs > 0) strings.cellsCount else strings.cellsCountNoDiff, "tsd-cells-count-no-diff", composer, 48)
                }
                Unit
            }
            7 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Full-width row with 16 dp horizontal padding and vertically centred
                    // children: a weighted label followed by a clear button.
                    val rowModifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp)
                    val centerVertically = Alignment.CenterVertically
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(693286680)
                    val measurePolicy = rowMeasurePolicy(Arrangement.Start, centerVertically, impl)
                    impl.startReplaceableGroup(-1323940314)
                    val keyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalMap
                    val factory = ComposeUiNode.Constructor
                    val materializer = modifierMaterializerOf(rowModifier)
                    if (impl.applier !is Applier<*>) {
                        q0.q_2.J()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    q0.q_2.X(ComposeUiNode.SetMeasurePolicy, measurePolicy, impl)
                    q0.q_2.X(ComposeUiNode.SetResolvedCompositionLocals, localMap, impl)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        LayoutOutlines.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    LayoutOutlines.applyMaterializer(0, materializer, SkippableUpdater(impl), impl, 2058660585)
                    val strings = data as CellsStrings
                    val template = strings.listTemplate
                    val list = extra as SnapshotStateList<*>
                    // The list is joined with a comma and a space and substituted as list. For
                    // items A and B the template receives "A, B", and an empty list gives an empty
                    // string.
                    val joined = list.joinToString(", ")
                    val label = CellsStrings.format(template, "list" to joined)
                    // Row weight validation, as in RowScope.weight
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero".toString())
                    }
                    // The constant weight passes the check above, and coerceAtMost leaves it at
                    // 1.0, so the label takes the row width left beside the clear button.
                    val weight = 1.0f.coerceAtMost(Float.MAX_VALUE)
                    Text(label, LayoutWeightElement(weight, true), 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 3, 0, null, (impl.consume(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).l, impl, 0, 3120, 55292)
                    impl.startReplaceableGroup(-1516327791)
                    var clearAction = impl.rememberedValue()
                    // The ListClearAction is remembered with no key. It is built once, on first
                    // composition, from the list seen then, and is reused afterwards even if extra
                    // later refers to another list.
                    if (clearAction === Composer.Empty) {
                        clearAction = ListClearAction(list, 0)
                        impl.updateRememberedValue(clearAction)
                    }
                    impl.endReplaceableGroup()
                    // The button receives the remembered action as its first argument and, as
                    // content, CellsContentLambda built with the strings and 11.
                    app.dispatch2.S1_2.o(
                        clearAction as () -> Unit, null, false, null, null, null, null, null, null,
                        y0.f_2.b(impl, -528005849, CellsContentLambda(strings, 11)), impl, 805306374, 510,
                    )
                    LayoutOutlines.endNodeGroups(impl, false, true, false, false)
                }
                Unit
            }
            8 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val template = (data as CellsStrings).hintTemplate
                    // The hint receives the item count of the plain list in extra as n; an empty
                    // list gives n = 0.
                    val count: Int = (extra as List<*>).size
                    CellRowKt.Hint(CellsStrings.format(template, "n" to count), composer, 0)
                }
                Unit
            }
            9 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val result = data as MarkResult
                    // Title line in weight j1.k.L, followed by a line with the waybill number and
                    // date substituted into waybillTemplate in style l.
                    Text(result.waybill.title, null, 0L, 0L, null, j1.k.L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038)
                    val template = (extra as QuavilioStrings).waybillTemplate
                    val waybill = result.waybill
                    val text = QuavilioStrings.format(template, "number" to waybill.number, "date" to waybill.date)
                    Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((composer as ComposerImpl).consume(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).l, composer, 0, 0, 65534)
                }
                Unit
            }
            10 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val outcome = (data as ScanNote).outcome
                    val strings = extra as QuavilioStrings
                    // The outcome type chooses the note text and color. A Parser outcome names the
                    // matched item in Palette.positive, a duplicate uses Palette.notice, an empty
                    // scan uses Palette.neutral and a parse failure uses Palette.notice. Any other
                    // outcome throws NoWhenBranchMatchedException.
                    val note: Pair<String, I0.q_2> = when (outcome) {
                        is Parser -> Pair(
                            QuavilioStrings.format(strings.matchedTemplate, "name" to outcome.item.name),
                            I0.q_2(Palette.positive),
                        )
                        is PairingDuplicate -> Pair(strings.duplicateNote, I0.q_2(Palette.notice))
                        ScanEmpty -> Pair(strings.notFoundNote, I0.q_2(Palette.neutral))
                        PairingParseFailed -> Pair(strings.unknownNote, I0.q_2(Palette.notice))
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val text = note.first
                    // Only the a field of the wrapper is passed on as the Text color.
                    val color = note.second.a
                    Text(text, Modifier.testTag("tsd-quavilio-scan-note"), color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 131064)
                }
                Unit
            }
            11 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val columnModifier = Modifier.padding(12.dp)
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(-483455358)
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, impl)
                    impl.startReplaceableGroup(-1323940314)
                    val keyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalMap
                    val factory = ComposeUiNode.Constructor
                    val materializer = modifierMaterializerOf(columnModifier)
                    if (impl.applier !is Applier<*>) {
                        q0.q_2.J()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    q0.q_2.X(ComposeUiNode.SetMeasurePolicy, measurePolicy, impl)
                    q0.q_2.X(ComposeUiNode.SetResolvedCompositionLocals, localMap, impl)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        LayoutOutlines.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    LayoutOutlines.applyMaterializer(0, materializer, SkippableUpdater(impl), impl, 2058660585)
                    val waybill = data as QuavilioWaybill
                    Text(waybill.title, null, 0L, 0L, null, j1.k.L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 196608, 0, 131038)
                    val strings = extra as QuavilioStrings
                    val template = strings.waybillTemplate
                    Text(QuavilioStrings.format(template, "number" to waybill.number, "date" to waybill.date), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131070)
                    // This counts marks across all positions, not the positions themselves. Two
                    // positions holding 2 and 3 marks give n = 5, and a waybill with no positions
                    // gives 0.
                    var positions = 0
                    for (position in waybill.positions) {
                        positions += (position as QuavilioPosition).marks.size
                    }
                    val countText = QuavilioStrings.format(strings.positionsTemplate, "n" to positions)
                    val typographyLocal = app.dispatch2.C6_2.a
                    Text(countText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (impl.consume(typographyLocal) as app.dispatch2.A6_2).l, impl, 0, 0, 65534)
                    // This group stays open across the optional note and endNodeGroups and is
                    // closed last, so any edit here must keep the starts and ends balanced.
                    impl.startReplaceableGroup(-222735222)
                    // The warning appears only for an empty code string; a blank but non-empty
                    // code shows nothing.
                    if (waybill.code.length == 0) {
                        val color = Palette.notice
                        val style = (impl.consume(typographyLocal) as app.dispatch2.A6_2).l
                        Text(strings.missingCodeNote, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, impl, 0, 0, 65530)
                    }
                    LayoutOutlines.endNodeGroups(impl, false, false, true, false)
                    impl.endReplaceableGroup()
                }
                Unit
            }
            12 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val rowModifier = Modifier.fillMaxWidth(1.0f)
                    val spacing = Arrangement.spacedBy(6.dp)
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(693286680)
                    val measurePolicy = rowMeasurePolicy(spacing, Alignment.Top, impl)
                    impl.startReplaceableGroup(-1323940314)
                    val keyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalMap
                    val factory = ComposeUiNode.Constructor
                    val materializer = modifierMaterializerOf(rowModifier)
                    if (impl.applier !is Applier<*>) {
                        q0.q_2.J()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    q0.q_2.X(ComposeUiNode.SetMeasurePolicy, measurePolicy, impl)
                    q0.q_2.X(ComposeUiNode.SetResolvedCompositionLocals, localMap, impl)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        LayoutOutlines.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    LayoutOutlines.applyMaterializer(0, materializer, SkippableUpdater(impl), impl, 2058660585)
                    impl.startReplaceableGroup(1485813741)
                    // Only the first three kinds get a chip, and fewer kinds give fewer chips. The
                    // cast assumes the kinds are strings.
                    for (filterKind in QuavilioFilters.kinds.take(3) as List<String>) {
                        // A chip is selected only when selectedKind equals its kind, so a
                        // selection outside the first three leaves every chip unselected. Clicks
                        // go to a ClickAction built from the view model, that kind and 1, and each
                        // label is SessionTitle built from the kind and 2.
                        val checked = (data as QuavilioFilterState).selectedKind == filterKind
                        val viewModel = extra as QuavilioViewModel
                        FilterChip(
                            checked, ClickAction(viewModel, filterKind, 1), y0.f_2.b(impl, -1267329443, SessionTitle(filterKind, 2)),
                            null, false, null, null, null, null, null, null, null, impl, 384, 0, 4088,
                        )
                    }
                    LayoutOutlines.endNodeGroups(impl, false, false, true, false)
                    impl.endReplaceableGroup()
                }
                Unit
            }
            13 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val writeoffKind = data as WriteoffKind
                    val template = extra as QuavilioStrings
                    // The enum is mapped by ordinal: 0 shows unknownNote, 1 shows
                    // secondWriteoffNote and 2 shows thirdWriteoffNote. A fourth constant would
                    // throw NoWhenBranchMatchedException, so a new enum value needs its own branch
                    // here.
                    val text = when (writeoffKind.ordinal) {
                        0 -> template.unknownNote
                        1 -> template.secondWriteoffNote
                        2 -> template.thirdWriteoffNote
                        else -> throw NoWhenBranchMatchedException()
                    }
                    Text(text, Modifier.testTag("tsd-quavilio-writeoff-note"), Palette.notice, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 131064)
                }
                Unit
            }
            14 -> {
                val owner = b as ComposerImpl
                owner.startReplaceableGroup(-102778667)
                owner.startReplaceableGroup(773894976)
                owner.startReplaceableGroup(-492369756)
                val remembered = owner.rememberedValue()
                // The holder is created only on the first composition and reused afterwards;
                // focusScope is read from its A field.
                val scopeHolder = if (remembered === Composer.Empty) W.s0_2.q(q0.q_2.B(owner), owner) else remembered
                owner.endReplaceableGroup()
                val focusScope: CoroutineScope = (scopeHolder as q0.x_2).A
                // When W.s0_2.d yields the empty marker, a new object from q0.q_2.P with a null
                // first argument is stored. The same state object then survives later
                // recompositions.
                var refObj = W.s0_2.d(owner, false, -492369756)
                if (refObj === Composer.Empty) {
                    refObj = q0.q_2.P(null, q0.P_2.L)
                    owner.updateRememberedValue(refObj)
                }
                owner.endReplaceableGroup()
                val refState = refObj as MutableState<*>
                // callbackState is obtained from q0.q_2.T, given the function in data and the
                // composer.
                val callbackState = q0.q_2.T(data as (Any?) -> Any?, owner)
                owner.startReplaceableGroup(-585649902)
                val interactionSource = extra as Z.m_2
                // The h0.h_2 effect object is rebuilt when refState or the interaction source from
                // extra changed, or when nothing was remembered yet.
                val invalid = owner.changed(refState) or owner.changed(interactionSource)
                var effect = owner.rememberedValue()
                if (invalid || effect === Composer.Empty) {
                    effect = h0.h_2(refState, 3, interactionSource)
                    owner.updateRememberedValue(effect)
                }
                owner.endReplaceableGroup()
                q0.q_2.c(interactionSource, effect as (Any?) -> Any?, owner)
                // The returned modifier is produced by R0.D_2.a, given the interaction source and
                // an h0.m0_2 element built from the coroutine scope, refState, the source and
                // callbackState.
                val modifier = R0.D_2.a(Modifier, interactionSource, h0.m0_2(focusScope as ab.c_2, refState, interactionSource, callbackState, null))
                owner.endReplaceableGroup()
                modifier
            }
            15 -> {
                // This branch is not composable. It applies a return_to_venue transition to the
                // captured order through the captured repository. The timestamp is the wall-clock
                // time in milliseconds at the moment of the call, not when this object was built.
                val snap = a as OrderSnapshot
                val reason = b as String
                val note = c as String
                val repository = data as OrderRepository
                val order = extra as Order
                repository.applyTransition(
                    order,
                    SessionStore.buildTransition(
                        "return_to_venue",
                        SessionStore.snapshot(snap),
                        System.currentTimeMillis(),
                        reason,
                        note,
                    ),
                )
                Unit
            }
            16 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(1210156058)
                    // The ViewParams built from the state in extra is remembered with no key, so
                    // it keeps the state seen on the first composition.
                    var lambda = impl.rememberedValue()
                    if (lambda === Composer.Empty) {
                        lambda = ViewParams(extra as MutableState<*>, 16)
                        impl.updateRememberedValue(lambda)
                    }
                    impl.endReplaceableGroup()
                    val strings = data as ModuleStrings
                    // The toolbar button runs the remembered lambda and shows ToolbarIcon content
                    // built from the strings and 18.
                    app.dispatch2.S1_2.g(lambda as () -> Unit, null, false, null, null, y0.f_2.b(impl, -470580526, ToolbarIcon(strings, 18)), impl, 196614, 30)
                }
                Unit
            }
            17 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The label text comes from ModuleStrings.label applied to the CachedFile in
                    // extra.
                    Text((data as ModuleStrings).label(extra as CachedFile), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
                Unit
            }
            18 -> renderCard(a, b, c)
            19 -> {
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val strings = extra as LookupStrings
                    // The icon content is LookupContent built with the strings and 10; the click
                    // handler is the function held in data.
                    val icon = y0.f_2.b(composer, -1235057019, LookupContent(strings, 10))
                    app.dispatch2.S1_2.g(data as () -> Unit, null, false, null, null, icon, composer, 196608, 30)
                }
                Unit
            }
            20 -> animateColor(a, b, c)
            21 -> renderFilterButton(a, b, c)
            22 -> renderScaffold(a, b, c)
            23 -> renderOverlay(a, b, c)
            24 -> applyFontSpan(a, b, c)
            25 -> renderCountItem(a, b, c)
            26 -> renderTagButton(a, b, c)
            27 -> renderHotButton(a, b, c)
            28 -> renderCountButton(a, b, c)
            else -> {
                // Any kind not matched above, including negative values, reaches this branch,
                // which requires PrintStrings in data and a MutableState in extra.
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val strings = data as PrintStrings
                    val title = strings.sectionTitle
                    val state = extra as MutableState<*>
                    // The section shows strings.sectionTitle with content from L2_2, built with
                    // the strings, 8 and the state.
                    PrintUi.showSection(title, y0.f_2.b(composer, -1981236459, app.dispatch2.L2_2(strings, 8, state)), composer, 48)
                }
                Unit
            }
        }
    }

    // Renders the kind 18 lookup card for the LookupResult in data: name, price line, an optional
    // price time badge and hint, flag bullets, and one padded column per stock row. After those
    // come lots, tags and codes sections, each shown only when its list is non-empty. The skip
    // test is written inverted here but keeps the same rule as the other branches.
    private fun renderCard(a: Any?, b: Any?, c: Any?): Any {
        val composer = b as Composer
        val changed = c as Int
        if ((changed and 0x51) != 16 || !(composer as ComposerImpl).skipping) {
            val columnModifier = Modifier.padding(16.dp)
            val impl = composer as ComposerImpl
            impl.startReplaceableGroup(-483455358)
            val top = Arrangement.Top
            val start = Alignment.Start
            // Arrangement and alignment are kept in locals because every stock row column below
            // reuses the start alignment.
            val measurePolicy = columnMeasurePolicy(top, start, impl)
            impl.startReplaceableGroup(-1323940314)
            val keyHash = impl.compoundKeyHash
            val localMap = impl.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val materializer = modifierMaterializerOf(columnModifier)
            // The applier check is computed once and reused for every stock row node below.
            val validApplier = impl.applier is Applier<*>
            if (!validApplier) {
                q0.q_2.J()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            q0.q_2.X(ComposeUiNode.SetMeasurePolicy, measurePolicy, impl)
            q0.q_2.X(ComposeUiNode.SetResolvedCompositionLocals, localMap, impl)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                LayoutOutlines.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
            }
            LayoutOutlines.applyMaterializer(0, materializer, SkippableUpdater(impl), impl, 2058660585)
            val result = data as LookupResult
            val typographyLocal = app.dispatch2.C6_2.a
            val titleStyle = (impl.consume(typographyLocal) as app.dispatch2.A6_2).g
            Text(result.name, null, 0L, 0L, null, j1.k.L, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, impl, 196608, 0, 65502)
            val gap = 4
            Spacers.spacer(Modifier.height(gap.dp), impl)
            val strings = extra as LookupStrings
            // Whole prices drop the fraction and others keep two decimals: 12.0 shows as 12 and
            // 12.5 as 12.50. String.format uses the default locale, so the separator may be a
            // comma. A non-null unit is appended after a space, and a null price shows noPrice
            // instead.
            val priceText = result.price?.let { price ->
                val value = price.toDouble()
                val label = strings.priceLabel
                val amount = if (value % 1.0 == 0.0) value.toLong().toString() else String.format("%.2f", value)
                val suffix = result.unit?.let { " $it" } ?: ""
                "$label: $amount$suffix"
            } ?: strings.noPrice
            val priceStyle = (impl.consume(typographyLocal) as app.dispatch2.A6_2).f
            Text(priceText, Modifier.testTag("tsd-lookup-price"), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, priceStyle, impl, 48, 0, 65532)
            impl.startReplaceableGroup(433218157)
            // The time badge and hint appear only when priceUpdatedAt is present. The same value
            // also decides, below, whether stock rows show reserved and available amounts.
            val updatedAt = result.priceUpdatedAt
            if (updatedAt != null) {
                val millis = updatedAt.toLong()
                Spacers.spacer(Modifier.height(gap.dp), impl)
                val template = strings.priceTimeTemplate
                // DateFormat style 3 is used for both date and time, with the default locale and
                // time zone.
                val time = DateFormat.getDateTimeInstance(3, 3).format(Date(millis))
                Badges.badge(LookupStrings.format(template, "time" to time), Palette.notice, null, impl, 0, 4)
                val hintStyle = (impl.consume(typographyLocal) as app.dispatch2.A6_2).l
                Text(strings.priceTimeHint, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, hintStyle, impl, 0, 0, 65534)
            }
            impl.endReplaceableGroup()
            val primaryFlagText = strings.primaryFlagText
            // primaryFlagText appears when primaryFlag or secondaryFlag is set, so both set still
            // give one bullet. The note and warning flags each add their own bullet, and nulls are
            // dropped.
            val flags = listOfNotNull(
                if (!result.primaryFlag && !result.secondaryFlag) null else primaryFlagText,
                if (result.noteFlag) strings.noteFlagText else null,
                if (result.warningFlag) strings.warningFlagText else null,
            )
            impl.startReplaceableGroup(433235772)
            for (flag in flags) {
                Text("\u2022 $flag", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (impl.consume(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).k, impl, 0, 0, 65534)
            }
            impl.endReplaceableGroup()
            LookupUi.sectionHeader(strings.stockHeader, impl, 0)
            impl.startReplaceableGroup(433240353)
            // Each stock row gets its own column node, with vertical padding equal to the gap and
            // a tag ending in the row id; duplicate ids would give duplicate tags.
            for (row in result.stock) {
                row as StockRow
                val rowModifier = Modifier.padding(vertical = gap.dp).testTag("tsd-lookup-stock-" + row.id)
                impl.startReplaceableGroup(-483455358)
                val rowPolicy = columnMeasurePolicy(Arrangement.Top, start, impl)
                impl.startReplaceableGroup(-1323940314)
                val rowKeyHash = impl.compoundKeyHash
                val rowLocalMap = impl.currentCompositionLocalMap
                val rowFactory = ComposeUiNode.Constructor
                val rowMaterializer = modifierMaterializerOf(rowModifier)
                if (!validApplier) {
                    q0.q_2.J()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(rowFactory)
                } else {
                    impl.useNode()
                }
                q0.q_2.X(ComposeUiNode.SetMeasurePolicy, rowPolicy, impl)
                q0.q_2.X(ComposeUiNode.SetResolvedCompositionLocals, rowLocalMap, impl)
                val rowSetKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                    LayoutOutlines.updateKeyHash(rowKeyHash, impl, rowKeyHash, rowSetKeyHash)
                }
                LayoutOutlines.applyMaterializer(0, rowMaterializer, SkippableUpdater(impl), impl, 2058660585)
                // A missing name falls back to the id. The main row gets the main marker after a
                // middle dot and weight j1.k.L instead of j1.k.C.
                val warehouseName = row.name ?: row.id
                val isMain = row.isMain
                Text(warehouseName + (if (isMain) " \u00b7 " + strings.mainMarker else ""), null, 0L, 0L, null, if (isMain) j1.k.L else j1.k.C, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131038)
                // The quantity uses the unit label for the result's base unit, not a unit of the
                // row.
                val quantity = LookupUi.formatQuantity(strings.unitLabel(result.baseUnit), row.quantity)
                // Reserved and available amounts are added only when there is no price time; with
                // a price time the line shows the stock quantity alone. Both amounts are formatted
                // with an empty unit label.
                val details = if (updatedAt == null) {
                    val reserved = LookupUi.formatQuantity("", row.reserved)
                    val available = LookupUi.formatQuantity("", row.available)
                    " \u00b7 " + strings.reservedLabel + " " + reserved + " \u00b7 " + strings.availableLabel + " " + available
                } else {
                    ""
                }
                Text(strings.stockLabel + " " + quantity + details, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (impl.consume(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).k, impl, 0, 0, 65534)
                LayoutOutlines.endNodeGroups(impl, false, true, false, false)
            }
            impl.endReplaceableGroup()
            impl.startReplaceableGroup(433261326)
            val lots = result.lots
            // Lots are listed only when there is at least one. For each lot, a missing number,
            // expiry or quantity shows noLot, noDate or a dash, and a missing unit falls back to
            // the result's base unit.
            if (!lots.isEmpty()) {
                LookupUi.sectionHeader(strings.lotsHeader, impl, 0)
                for (lot in lots as List<LotRow>) {
                    val lotPair = "lot" to (lot.number ?: strings.noLot)
                    val datePair = "date" to (lot.expiry ?: strings.noDate)
                    val lotQuantity = lot.quantity?.let {
                        LookupUi.formatQuantity(strings.unitLabel(lot.unit ?: result.baseUnit), it.toDouble())
                    } ?: "\u2014"
                    Text(LookupStrings.format(strings.lotTemplate, lotPair, datePair, "q" to lotQuantity), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (impl.consume(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).k, impl, 0, 0, 65534)
                }
            }
            impl.endReplaceableGroup()
            impl.startReplaceableGroup(433273627)
            if (!result.tags.isEmpty()) {
                LookupUi.sectionHeader(strings.tagsHeader, impl, 0)
                // Each tag passes through LookupTransforms.entryLabel and the tags are joined with
                // the default separator; the codes below are joined as they are.
                Text(result.tags.joinToString(transform = LookupTransforms.entryLabel), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (impl.consume(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).k, impl, 0, 0, 65534)
            }
            impl.endReplaceableGroup()
            impl.startReplaceableGroup(433281319)
            if (!result.codes.isEmpty()) {
                LookupUi.sectionHeader(strings.codesHeader, impl, 0)
                Text(result.codes.joinToString(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (impl.consume(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).l, impl, 0, 0, 65534)
            }
            // The group opened for the codes section closes only after endNodeGroups, the same
            // pattern as in the other column branches.
            LayoutOutlines.endNodeGroups(impl, false, false, true, false)
            impl.endReplaceableGroup()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    // Kind 20 returns a Modifier. It remembers a target object built from the function in data and
    // a V.c_2 seeded from the target's current value. It passes j0.A_2 to q0.q_2.d with Unit as
    // key, then hands a remembered value provider over the animation state to the function in
    // extra.
    private fun animateColor(a: Any?, b: Any?, c: Any?): Any? {
        val owner = b as ComposerImpl
        owner.startReplaceableGroup(759876635)
        owner.startReplaceableGroup(-1589795249)
        owner.startReplaceableGroup(-492369756)
        var targetObj = owner.rememberedValue()
        if (targetObj === Composer.Empty) {
            // The target object is created only on the first composition, from the function held
            // in data.
            targetObj = q0.q_2.E(data as () -> Any?)
            owner.updateRememberedValue(targetObj)
        }
        owner.endReplaceableGroup()
        val target = targetObj as State<*>
        owner.startReplaceableGroup(-492369756)
        var animatableObj = owner.rememberedValue()
        if (animatableObj === Composer.Empty) {
            // The seed uses the target value present on the first composition; later target values
            // do not rebuild the remembered object.
            val initial = H0.c_2((target.value as H0.c_2).a)
            val threshold = H0.c_2(j0.B_2.c)
            animatableObj = V.c_2(initial, j0.B_2.b, threshold, 8)
            owner.updateRememberedValue(animatableObj)
        }
        owner.endReplaceableGroup()
        val animatable = animatableObj as V.c_2
        q0.q_2.d(j0.A_2(target, animatable, null), Unit, owner)
        val animationState = animatable.c
        owner.endReplaceableGroup()
        owner.startReplaceableGroup(1714568984)
        val changed = owner.changed(animationState)
        var valueProvider = owner.rememberedValue()
        // The b0.k provider is rebuilt only when the animation state object changed.
        if (changed || valueProvider === Composer.Empty) {
            valueProvider = b0.k(animationState, 4)
            owner.updateRememberedValue(valueProvider)
        }
        owner.endReplaceableGroup()
        // The function in extra turns the provider into the modifier this branch returns.
        val modifier = (extra as (Any?) -> Any?).invoke(valueProvider as () -> Any?)
        owner.endReplaceableGroup()
        return modifier
    }

    private fun renderFilterButton(a: Any?, b: Any?, c: Any?): Any {
        val composer = b as Composer
        val changed = c as Int
        if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            val selection = data as FilterSelection
            // The empty label shows only when all three selection lists are empty; one entry in
            // any of them switches to activeLabel.
            val empty = selection.primary.isEmpty() && selection.secondary.isEmpty() && selection.tertiary.isEmpty()
            val strings = extra as StringUtils
            Text(if (empty) strings.emptyLabel else strings.activeLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
        return Unit
    }

    private fun renderScaffold(a: Any?, b: Any?, c: Any?): Any {
        val composer = b as Composer
        val changed = c as Int
        if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            val impl = composer as ComposerImpl
            impl.startReplaceableGroup(396752784)
            // The back button is emitted only when data holds a function, and the surrounding
            // group lets it appear or disappear between compositions.
            val back = data as (() -> Unit)?
            if (back != null) {
                app.dispatch2.S1_2.g(back, null, false, null, null, FilterIcons.back, impl, 196608, 30)
            }
            impl.endReplaceableGroup()
            val vm = extra as SessionState
            // The second button always appears. It runs the session's onAction and shows
            // ContentBlock3 content built for that session.
            app.dispatch2.S1_2.g(vm.onAction, null, false, null, null, y0.f_2.b(impl, 605436068, ContentBlock3(vm, 1)), impl, 196608, 30)
        }
        return Unit
    }

    private fun renderOverlay(a: Any?, b: Any?, c: Any?): Any {
        val composer = b as Composer
        // This branch tests the flags with mask 0x11 before skipping, unlike the 0x51 mask in the
        // other composable branches.
        if (((c as Int) and 0x11) == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            val content = extra as Function2<*, *, *>
            // n0.w5_2.d is called with the y0.a_2 from data, the content function from extra and
            // the composer.
            n0.w5_2.d(data as y0.a_2, content, composer, 0)
        }
        return Unit
    }

    // Kind 24 resolves a Typeface for the span's font settings through the resolver in extra. It
    // then attaches the Typeface to the Spannable in data over the range from start to end.
    private fun applyFontSpan(a: Any?, b: Any?, c: Any?): Any {
        val span = a as e1.A_2
        val start = b as Int
        val end = c as Int
        val fontFamily = span.f
        // Missing weight, style and synthesis take defaults: j1.k.C for the weight, 0 for the
        // style and 1 for the synthesis.
        val fontWeight = span.c ?: j1.k.C
        val fontStyle = j1.i_2(span.d?.a ?: 0)
        val fontSynthesis = j1.j_2(span.e?.a ?: 1)
        // The resolver result must be a Typeface or the cast throws. An h1.b_2 built from it is
        // then set over the given range with flag value 33.
        val typeface = (extra as (Any?, Any?, Any?, Any?) -> Any?).invoke(fontFamily, fontWeight, fontStyle, fontSynthesis) as Typeface
        (data as Spannable).setSpan(h1.b_2(1, typeface), start, end, 33)
        return Unit
    }

    private fun renderCountItem(a: Any?, b: Any?, c: Any?): Any {
        val composer = b as Composer
        val changed = c as Int
        if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            // The text is chosen only by the sign of the remaining count, where any value above
            // zero selects notAllPicked.
            val remaining = (data as PickState).progress.remaining
            // Both texts share one padding and one test tag, so a test finds the line whatever the
            // progress.
            val strings = extra as Text2
            Text(
                if (remaining > 0) strings.notAllPicked else strings.allPicked,
                Modifier.padding(16.dp).testTag("tsd-pick-all-picked"), 0L, 0L, null,
                j1.k.L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196656, 0, 131036,
            )
        }
        return Unit
    }

    private fun renderTagButton(a: Any?, b: Any?, c: Any?): Any {
        val composer = b as Composer
        val changed = c as Int
        if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            // A non-null linked id offers the unlink action with its prefix; a null id offers the
            // link action with a different prefix.
            val linkedId = data as String?
            val strings = extra as Strings2
            val label: String
            val icon: String
            if (linkedId != null) {
                label = strings.unlinkAction
                icon = "\u21AA "
            } else {
                label = strings.linkAction
                icon = "\uD83D\uDEF5 "
            }
            Text(icon + label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
        return Unit
    }

    private fun renderHotButton(a: Any?, b: Any?, c: Any?): Any {
        val composer = b as Composer
        val changed = c as Int
        if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            // Every {n} in the template is replaced with the group's count, after a fixed prefix.
            // For the template "{n} hot" and count 4, the text after the prefix reads "4 hot".
            val template = (data as Strings2).courses.hotTemplate
            Text("\uD83D\uDD25 " + template.replace("{n}", (extra as CourseGroup).count.toString()), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
        return Unit
    }

    private fun renderCountButton(a: Any?, b: Any?, c: Any?): Any {
        val composer = b as Composer
        val changed = c as Int
        if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            // Every {n} becomes the list size. An empty list gives 0, and a template without {n}
            // is shown unchanged.
            Text((data as Strings2).countTemplate.replace("{n}", (extra as List<*>).size.toString()), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
        return Unit
    }
}
