/*
 * Provides one three-argument lambda that, depending on mode, either updates a text field
 * selection or composes one of three items: a pick list card, a section header with content, or
 * the all-categories chip. The captured fields hold a different type in each mode and are cast
 * inside invoke, so callers must pass values that match the mode. Mode 0 takes start, end and a
 * flag and returns whether it set a new selection. The other modes take the composer and its
 * changed flags, return Unit and may skip all work after checking those flags.
 */
package app.lambda

import androidx.compose.foundation.layout.LayoutWeightElement
import app.core.SectionHeader
import app.lambdas.ColorPalette
import app.picking.PickButtonLabel
import app.picking.PickList
import app.picking.PickListCallback
import app.picking.PickListClick
import app.picking.PickListStatus
import app.picking2.MessageSet
import app.pos.CategoryChipLabel
import app.pos.SelectCategoryAction
import app.sectionmodel.SectionHandler
import app.sectionmodel.SectionSource
import app.sections.Section
import app.status.StatusStyle
import app.strings.PosStrings
import app.tsd.ui.ItemContentLambda
import app.tsd.ui.PickStateButtonLabel
import app.widgets.StatusBadge
import kotlin.jvm.internal.Lambda
import q0.*
import app.dispatch2.*

/**
 * Merged three-argument lambdas, selected by [mode]:
 * 0 sets a text field selection, 1 draws a pick list card, 2 draws a section item,
 * anything else draws the "all" category chip.
 */
class PickerItemContent : Lambda<Any?>, Function3<Any?, Any?, Any?, Any?> {
    // Fixed at construction; 0, 1 and 2 each select their own branch, and every other value takes
    // the chip branch.
    val mode: Int
    // Cast per mode: the offset mapping k1.p_2 in mode 0, the MessageSet in mode 1, the Section in
    // mode 2 and the category id String in the chip branch.
    val pickId: Any?
    val hasSelection: Boolean
    // Cast per mode: the current k1.w_2 value in mode 0, the PickList in mode 1, the key String in
    // mode 2 and a String compared with empty in the chip branch. pickMode and extraCapture also
    // change type per mode; in mode 1, for example, they are the take and open callbacks.
    val pickItem: Any?
    val pickMode: Any?
    val extraCapture: Any?

    constructor(
        mode: Int,
        pickId: Any?,
        pickItem: Any?,
        pickMode: Any?,
        extraCapture: Any?,
        hasSelection: Boolean
    ) : super(3) {
        this.mode = mode
        this.pickId = pickId
        this.hasSelection = hasSelection
        this.pickItem = pickItem
        this.pickMode = pickMode
        this.extraCapture = extraCapture
    }

    // Stores the same six fields as the first constructor, taking them in another order with
    // pickMode typed as a function.
    constructor(
        pickId: Any?,
        pickItem: Any?,
        hasSelection: Boolean,
        pickMode: Function<*>,
        extraCapture: Any?,
        mode: Int
    ) : super(3) {
        this.mode = mode
        this.pickId = pickId
        this.pickItem = pickItem
        this.hasSelection = hasSelection
        this.pickMode = pickMode
        this.extraCapture = extraCapture
    }

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // Read for every mode, but only mode 1 and the chip branch build modifiers from it.
        val modifier = C0.l_2.A
        when (mode) {
            0 -> {
                var start = (first as Number).toInt()
                var end = (second as Number).toInt()
                val isOriginal = third as Boolean
                val offsetMapping = pickId as k1.p_2
                // When the flag is false, start and end are passed through offsetMapping.b before
                // use; when it is true, they are used as given.
                if (!isOriginal) {
                    start = offsetMapping.b(start)
                }
                if (!isOriginal) {
                    end = offsetMapping.b(end)
                }
                val changed: Boolean
                // Without hasSelection nothing is compared or changed, and false is returned.
                if (hasSelection) {
                    val value = pickItem as k1.w_2
                    val selection = value.b
                    // value.b packs the current selection, with start in the high 32 bits and end
                    // in the low 32 bits. An unchanged pair returns false without any calls on the
                    // manager.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        val min = Math.min(start, end)
                        val manager = pickMode as j0.J
                        // A negative bound, or a bound past the text length, skips onValueChange,
                        // calls manager.p(false) and manager.n(None), and returns false. For
                        // example, start 5 and end 2 on a text of length 4 give min 2 and max 5,
                        // so the length check rejects them.
                        if (min >= 0) {
                            val max = Math.max(start, end)
                            val text = value.a
                            if (max <= text.A.length) {
                                // manager.h(true) is called only for a non-empty range built from
                                // mapped offsets. A collapsed range, or offsets used as given, get
                                // the same p(false) and n(None) calls as the rejection paths.
                                if (!isOriginal && start != end) {
                                    manager.h(true)
                                } else {
                                    manager.p(false)
                                    manager.n(app.lambda.H_2.None)
                                }
                                // onValueChange receives a new k1.w_2 with the same text, the
                                // range from start and end, and null as the third value; the
                                // branch then returns true.
                                val onValueChange = (extraCapture as h0.t0_2).t
                                val range = app.core.U6_2.a(start, end)
                                onValueChange.invoke(k1.w_2(text, range, null))
                                changed = true
                            } else {
                                manager.p(false)
                                manager.n(app.lambda.H_2.None)
                                changed = false
                            }
                        } else {
                            manager.p(false)
                            manager.n(app.lambda.H_2.None)
                            changed = false
                        }
                    } else {
                        changed = false
                    }
                } else {
                    changed = false
                }
                return changed
            }
            1 -> {
                val composer = second as q0.m_2
                val changedFlags = (third as Number).toInt()
                // When the masked flags equal 16 and skipping.H() returns true, V() is called and
                // nothing of the card is composed.
                if ((changedFlags and 0x51) == 16) {
                    val skipping = composer as q0.p_2
                    if (skipping.H()) {
                        skipping.V()
                        return Unit
                    }
                }
                // padded is built from the base modifier and 12f, and it becomes the column's
                // modifier.
                val padded = androidx.compose.foundation.layout.a_2.i(modifier, 12f)
                val impl = composer as q0.p_2
                impl.a0(-483455358)
                val columnPolicy = a0.u_2.a(a0.k.c, C0.b_2.l0, impl)
                impl.a0(-1323940314)
                val columnKeyHash = impl.P
                val columnLocals = impl.q()
                val nodeFactory = W0.j_2.b
                val columnContent = U0.b0_2.i(padded)
                // hasApplier is computed once and checked again before each row. When impl.a is
                // not a q0.d_2, q0.q_2.J() runs and a NullPointerException is thrown.
                val hasApplier = impl.a is q0.d_2
                if (!hasApplier) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                // impl.O chooses between impl.p(nodeFactory) and impl.p0(); each row below repeats
                // the same choice.
                if (impl.O) {
                    impl.p(nodeFactory)
                } else {
                    impl.p0()
                }
                val setMeasurePolicy = W0.j_2.f
                q0.q_2.X(setMeasurePolicy, columnPolicy, impl)
                val setLocals = W0.j_2.e
                q0.q_2.X(setLocals, columnLocals, impl)
                val setKeyHash = W0.j_2.g
                // A8.P_2.w runs only when impl.O is set or impl.Q() differs from the key hash read
                // earlier.
                if (impl.O || impl.Q() != columnKeyHash) {
                    A8.P_2.w(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                // This call opens the column. The column and the two rows opened later are each
                // matched by one A8.P_2.A call: one after the header row and two at the end.
                A8.P_2.x(0, columnContent, q0.x0_2(impl), impl, 2058660585)

                // Header row: orders and status badge
                val verticalAlignment = C0.b_2.j0
                // Repeats the column's setup sequence, reusing nodeFactory and the three setters,
                // but with the row's own policy, locals and key hash.
                impl.a0(693286680)
                val rowPolicy = a0.g0_2.a(a0.k.a, verticalAlignment, impl)
                impl.a0(-1323940314)
                val rowKeyHash = impl.P
                val rowLocals = impl.q()
                val rowContent = U0.b0_2.i(modifier)
                if (!hasApplier) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(nodeFactory)
                } else {
                    impl.p0()
                }
                q0.q_2.X(setMeasurePolicy, rowPolicy, impl)
                q0.q_2.X(setLocals, rowLocals, impl)
                if (impl.O || impl.Q() != rowKeyHash) {
                    A8.P_2.w(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                A8.P_2.x(0, rowContent, q0.x0_2(impl), impl, 2058660585)
                val strings = pickId as MessageSet
                val ordersTemplate = strings.ordersLabel
                val pickList = pickItem as PickList
                val orders = pickList.orderNumbers()
                // The title is ordersLabel formatted with the list's order numbers under the key
                // orders.
                val title = MessageSet.format(ordersTemplate, "orders" to orders)
                require(1.0f > 0.0) { "invalid weight 1.0; must be greater than zero" }
                val weight = a4.y_2.d(1.0f, Float.MAX_VALUE)
                // Only the title carries a LayoutWeightElement, with weight 1 and fill set; the
                // status badge after it has none.
                n0.a6_2.b(
                    title, LayoutWeightElement(weight, true), 0L, 0L, null, j1.k.L, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, impl, 196608, 0, 131036
                )
                val status = pickList.status
                // The badge text and color both come from StatusStyle for the same status, and the
                // text is read through the MessageSet.
                StatusBadge.show(StatusStyle.label(strings, status), StatusStyle.color(status), null, impl, 0, 4)
                A8.P_2.A(impl, false, true, false, false)

                val linesText = MessageSet.format(
                    strings.linesLabel,
                    "n" to pickList.items.size,
                    "lines" to pickList.totalLines
                )
                val typography = app.dispatch2.C6_2.a
                n0.a6_2.b(
                    linesText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (impl.n(typography) as app.dispatch2.A6_2).l, impl, 0, 0, 65534
                )
                // This a0 call is closed by the u(false) after the if, and the inner a0 by the
                // u(false) inside it. This keeps the calls paired whether progress is null or
                // flagged is zero.
                impl.a0(-549210262)
                val progress = pickList.progress
                if (progress != null) {
                    n0.a6_2.b(
                        MessageSet.format(strings.progressLabel, "done" to progress.done, "total" to progress.total),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, (impl.n(typography) as app.dispatch2.A6_2).l, impl, 0, 0, 65534
                    )
                    impl.a0(-549205533)
                    val flagged = progress.flagged
                    // The flagged line appears only for a positive count, and it is the only text
                    // in the card given ColorPalette.alert.
                    if (flagged > 0) {
                        n0.a6_2.b(
                            MessageSet.format(strings.flaggedLabel, "n" to flagged), null, ColorPalette.alert, 0L,
                            null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, (impl.n(typography) as app.dispatch2.A6_2).l, impl, 0, 0, 65530
                        )
                    }
                    impl.u(false)
                }
                impl.u(false)
                impl.a0(-549199495)
                val extras = pickList.extraItems
                // With no extras nothing is added. For example, two extras with hasSelection set
                // give the formatted extrasLabel, then a middle dot, then extrasSuffix.
                if (!extras.isEmpty()) {
                    val extrasText = MessageSet.format(strings.extrasLabel, "n" to extras.size) +
                            (if (hasSelection) " \u00b7 " + strings.extrasSuffix else "")
                    n0.a6_2.b(
                        extrasText, null, 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, (impl.n(typography) as app.dispatch2.A6_2).l, impl,
                        0, 0, 65534
                    )
                }
                impl.u(false)

                // Action row
                val buttonRowModifier = androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 0.0f, 6f, 0.0f, 0.0f, 13
                )
                val arrangement = a0.k.b
                impl.a0(693286680)
                val buttonRowPolicy = a0.g0_2.a(arrangement, C0.b_2.Z, impl)
                impl.a0(-1323940314)
                val buttonRowKeyHash = impl.P
                val buttonRowLocals = impl.q()
                val buttonRowContent = U0.b0_2.i(buttonRowModifier)
                if (!hasApplier) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(nodeFactory)
                } else {
                    impl.p0()
                }
                q0.q_2.X(setMeasurePolicy, buttonRowPolicy, impl)
                q0.q_2.X(setLocals, buttonRowLocals, impl)
                if (impl.O || impl.Q() != buttonRowKeyHash) {
                    A8.P_2.w(buttonRowKeyHash, impl, buttonRowKeyHash, setKeyHash)
                }
                A8.P_2.x(0, buttonRowContent, q0.x0_2(impl), impl, 2058660585)
                // A list in NEW status gets a take button that calls pickMode's callback with code
                // 1. Any other status gets an open button that calls extraCapture's callback.
                val newStatus = PickListStatus.NEW
                val pickListId = pickList.id
                if (status == newStatus) {
                    impl.a0(950309641)
                    val onTake = pickMode as PickListCallback
                    app.dispatch2.S1_2.a(
                        PickListClick(onTake, pickList, 1), h0.j_2.d("tsd-pick-take-", pickListId, modifier), false,
                        null, null, null, null, null, null,
                        y0.f_2.b(impl, -797495183, PickButtonLabel(strings, 5)), impl, 805306368, 508
                    )
                    impl.u(false)
                } else {
                    // Checkable statuses use code 2 and PickButtonLabel variant 6. Other statuses
                    // use code 3 and a PickStateButtonLabel that also receives hasSelection.
                    val checkable = status.checkable
                    val onOpen = extraCapture as PickListCallback
                    if (checkable) {
                        impl.a0(950314389)
                        app.dispatch2.S1_2.l(
                            PickListClick(onOpen, pickList, 2), h0.j_2.d("tsd-pick-open-", pickListId, modifier),
                            false, null, null, null, null, null, null,
                            y0.f_2.b(impl, 91726886, PickButtonLabel(strings, 6)), impl, 805306368, 508
                        )
                        impl.u(false)
                    } else {
                        impl.a0(950319087)
                        app.dispatch2.S1_2.l(
                            PickListClick(onOpen, pickList, 3), h0.j_2.d("tsd-pick-open-", pickListId, modifier),
                            false, null, null, null, null, null, null,
                            y0.f_2.b(impl, 743703558, PickStateButtonLabel(hasSelection, strings, 4)), impl,
                            805306368, 508
                        )
                        impl.u(false)
                    }
                }
                // These two calls close the action row and then the column, in reverse order of
                // opening.
                A8.P_2.A(impl, false, true, false, false)
                A8.P_2.A(impl, false, true, false, false)
                return Unit
            }
            2 -> {
                val composer = second as q0.m_2
                val changedFlags = (third as Number).toInt()
                // Uses the same skip check as mode 1.
                if ((changedFlags and 0x51) == 16) {
                    val skipping = composer as q0.p_2
                    if (skipping.H()) {
                        skipping.V()
                        return Unit
                    }
                }
                // The fields are recast for the section item and passed, together with
                // hasSelection, to an ItemContentLambda of variant 3; SectionHeader.render
                // receives it as its content.
                val section = pickId as Section
                val title = section.title
                val source = pickMode as SectionSource
                val handler = extraCapture as SectionHandler
                val flag = hasSelection
                val key = pickItem as String
                SectionHeader.render(
                    title,
                    y0.f_2.b(composer, 1698585902, ItemContentLambda(3, section, key, source, handler, flag)),
                    composer,
                    48
                )
                return Unit
            }
            else -> {
                val composer = second as q0.m_2
                val changedFlags = (third as Number).toInt()
                if ((changedFlags and 0x51) == 16) {
                    val skipping = composer as q0.p_2
                    if (skipping.H()) {
                        skipping.V()
                        return Unit
                    }
                }
                val categoryId = pickId as String
                // With no category chosen, the chip is selected when the other value is empty too
                val selected = if (categoryId == "") (pickItem as String) == "" else hasSelection
                val impl = composer as q0.p_2
                impl.a0(-1674015950)
                val categoryChanged = impl.h(categoryId)
                val onSelect = pickMode as Function2<*, *, *>
                // Uses or rather than ||, so impl.h(onSelect) runs even when the category check is
                // already true.
                val invalid = categoryChanged or impl.h(onSelect)
                var remembered = impl.Q()
                // A new SelectCategoryAction is built and stored with impl.m0 when either check is
                // true or the stored value equals q0.l_2.a; otherwise the stored action is reused.
                if (invalid || remembered == q0.l_2.a) {
                    remembered = SelectCategoryAction(onSelect, categoryId)
                    impl.m0(remembered)
                }
                val onClick = remembered as Function0<*>
                impl.u(false)
                val posStrings = extraCapture as PosStrings
                // The chip receives the selection state, the click action, a CategoryChipLabel for
                // the id, and a modifier built by X0.M_2.A with the string pos-cat-all.
                app.dispatch2.D0_2.c(
                    selected, onClick, y0.f_2.b(impl, -1451474366, CategoryChipLabel(categoryId, posStrings)),
                    X0.M_2.A(modifier, "pos-cat-all"), false,
                    null, null, null, null, null, null, null, impl, 3456, 0, 4080
                )
                return Unit
            }
        }
    }
}
