/*
 * Runs one of many Compose-style bodies from a single two-argument invoke: cases 0 to 25 plus a
 * fallback, picked by caseIndex, with cases 17 to 25 delegated to private helpers. Each body casts
 * capturedFirst and capturedSecond to the types that its branch expects, so a caseIndex paired
 * with the wrong captured values fails with a ClassCastException. Most bodies take a q0.m_2 and a
 * Number flag word; cases 18, 21 and 22 take plain callback arguments instead. Bodies that open a
 * layout node all follow one call order: a0 with a group key, a measure policy, a0(-1323940314),
 * reads of P and q(), an applier check, d0, then p(factory) or p0, the X setters, a compound-key
 * update, x, the children, and the closing calls. The class holds no mutable state of its own; all
 * changes go through captured W_2 or R0_2 holders.
 */
package app.dispatch2

import android.os.Build
import androidx.compose.ui.draw.clip
import app.marking.GridCanvasDrawer
import app.core.HallComposables
import app.core.StocktakeScreensKt
import app.core.VerticalGap
import app.hall.HallContentLambda
import app.hall.StateSetterLambda
import app.hall.StatusSwitch
import app.inventory.LabelSet
import app.locale2.HallState
import app.locale2.LocalizedStrings
import app.orders.text.Strings2
import app.orders.actions.CancelReasonLabelLambda
import app.orders.actions.SessionActionLambda
import app.orders.cancel.CancelReasonStrings
import app.pos.Allergens
import app.pos.CategoryNav
import app.pos.CdnCategory
import app.pos.FloorElement
import app.pos.HallPanelUiState
import app.pos.PaymentMethod
import app.pos.Reservation
import app.pos.TableStatus
import app.pos.TableStatusInfo
import app.printer.locale.PrinterStrings
import app.receiving2.MessageBundle
import app.returns.GridCellsLambda
import app.returns.ReturnLabelLambda
import app.returns.SessionLabelLambda
import app.obveren.SessionState
import app.stock.CountCategory
import app.stock.ReportChipLabelLambda
import app.stock.StyledTextContent
import app.transfer.StateResetLambda
import app.transferui.TransferLabelLambda
import app.transferui.TransferStrings
import kotlin.jvm.internal.Lambda
import app.dispatch2.A3_2
import app.dispatch2.A6_2
import app.dispatch2.C6_2
import app.dispatch2.K0_2
import app.dispatch2.N0_2
import app.dispatch2.S1_2
import app.dispatch2.a0_2
import app.dispatch2.a6_2
import app.dispatch2.b6_2
import app.dispatch2.s3_2
import app.dispatch2.s4_2
import app.dispatch2.t6_2
import app.dispatch2.w5_2
import app.dispatch2.y6_2
import q0.*

/**
 * Several composable and callback lambda bodies sharing one class; [caseIndex] selects the body.
 */
@Suppress("UNCHECKED_CAST")
class ComposeContentLambda(
    val capturedFirst: Any?,
    val caseIndex: Int,
    val capturedSecond: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    // Case 17: passes the list's size and state.itemCountTitle to HallComposables.appendCount and
    // hands the result to a6_2.b as its first argument. A three-element list sends the count 3.
    private fun renderItemCountTitle(
        composer: Any?,
        changed: Any?
    ): Any {
        val host = composer as q0.m_2
        // The flag word is masked with 0xb (binary 1011). Only a masked result of exactly 2 that
        // also finds H() true calls V() and skips the body. For example, changed = 6 gives 2 and
        // can skip, while changed = 4 gives 0 and always runs. Cases 0 to 4 in invoke use mask 3
        // instead.
        if (((changed as Number).toInt() and 0xb) == 2 && (host as q0.p_2).H()) {
            host.V()
        } else {
            // Both casts run only on the non-skipped path, so wrong captured types surface only
            // when the body actually runs.
            val state = capturedFirst as HallState
            val list = capturedSecond as List<*>
            a6_2.b(
                HallComposables.appendCount(
                    list.size,
                    state.itemCountTitle
                ), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, host, 0, 0, 131070
            )
        }
        return Unit
    }

    // Case 18: callback that takes a FloorElement and an optional TableStatusInfo. If the element
    // has no linkedId, nothing happens. Otherwise the status's branch index decides between two
    // outcomes: the id is sent to the capturedFirst callback, or the element and its info are
    // stored in the capturedSecond holder.
    private fun handleElementSelection(
        element: Any?,
        reservation: Any?
    ): Any {
        val el = element as FloorElement
        val selected = reservation as TableStatusInfo?
        val codeId = el.linkedId
        if (codeId != null) {
            // A null TableStatusInfo gives a null status, so it goes the same way as a status that
            // is missing.
            val status: TableStatus? = selected?.status

            // Branch index of the status in the source `when`; -1 when there is no status
            val index = when (status) {
                null -> -1
                else -> StatusSwitch.map[status.ordinal]
            }

            // Index -1 (no info or no status) and index 1 both call the id callback. Any other
            // index, such as 0 or 2, stores the pair. Because -1 covers every null status, a
            // stored pair always holds a non-null TableStatusInfo.
            if (index != -1 && index != 1) {
                // The write replaces the holder's whole value; no earlier selection is merged with
                // it.
                val pair = Pair(el, selected)
                (capturedSecond as q0.W_2<Any?>)
                    .value = pair

            } else {
                (capturedFirst as Function1<String, Unit>)
                    .invoke(codeId)
            }
        }
        return Unit
    }

    // Case 19: builds a category label. The name gets a trailing " ›" when
    // navigation.pathOf(category.id) returns a non-empty collection. For example, "Drinks" with a
    // non-empty path becomes "Drinks ›", and with an empty path it stays "Drinks".
    private fun renderCategoryLabel(
        composer: Any?,
        changed: Any?
    ): Any {
        val host = composer as q0.m_2
        if (((changed as Number).toInt() and 0xb) == 2 && (host as q0.p_2).H()) {
            host.V()
        } else {
            val category = capturedSecond as CdnCategory
            val categoryId = category.id
            val navigation = capturedFirst as CategoryNav
            // pathOf is called on every non-skipped run, so the arrow follows the navigation's
            // current answer and not a cached one.
            val hasChildren = navigation.pathOf(categoryId).isNotEmpty()
            val label = category.name
            a6_2.b(
                if (hasChildren) "$label \u203a" else label,
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, host, 0, 0, 131070
            )
        }
        return Unit
    }

    // Case 20: wraps HallContentLambda(state, 14) through y0.f_2.b under key -1046623174. It
    // passes that wrapper, together with the capturedFirst Function0, to S1_2.g.
    private fun renderActionSheet(
        composer: Any?,
        changed: Any?
    ): Any {
        val host = composer as q0.m_2
        if (((changed as Number).toInt() and 0xb) == 2 && (host as q0.p_2).H()) {
            host.V()
        } else {
            val content = y0.f_2.b(host, -1046623174, HallContentLambda(capturedSecond as HallState, 14))
            S1_2.g(capturedFirst as Function0<Any?>, null, false, null, null, content, host, 196608, 30)
        }
        return Unit
    }

    // Case 22: callback that writes both holders on every call. The first always receives the
    // query. The second becomes true only when enabled is true and the query is non-empty. For
    // example, ("", true) gives false, ("ab", false) gives false and ("ab", true) gives true.
    private fun updateSearchQuery(
        id: Any?,
        enabled: Any?
    ): Any {
        val query = id as String
        // A non-Boolean second argument throws here, before either holder has been written.
        val on = enabled as Boolean
        (capturedFirst as q0.W_2<Any?>).value = query
        (capturedSecond as q0.W_2<Any?>)
            .value = on && query != ""
        return Unit
    }

    // Case 23: replaces every "{name}" in the hall state's guest name template with
    // reservation.guestName. A template without the placeholder passes through unchanged, and a
    // template with two placeholders gets both replaced.
    private fun renderPlaceholderText(
        composer: Any?,
        changed: Any?
    ): Any {
        val host = composer as q0.m_2
        if (((changed as Number).toInt() and 0xb) == 2 && (host as q0.p_2).H()) {
            host.V()
        } else {
            val reservation = capturedSecond as Reservation
            a6_2.b(
                (capturedFirst as HallState)
                    .guestTexts.nameTemplate
                    .replace("{name}", reservation.guestName),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, host, 0, 0, 131070
            )
        }
        return Unit
    }

    // Case 24: formats the title as "title (suffix)". A title "Orders" with a suffix "3" yields
    // "Orders (3)".
    private fun renderLabelWithSuffix(
        composer: Any?,
        changed: Any?
    ): Any {
        val host = composer as q0.m_2
        if (((changed as Number).toInt() and 0xb) == 2 && (host as q0.p_2).H()) {
            host.V()
        } else {
            val strings = capturedFirst as LocalizedStrings
            a6_2.b(
                "${strings.title} (${capturedSecond as String})",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, host, 0, 0, 131070
            )
        }
        return Unit
    }

    // Case 25: opens a column node padded by 10f that holds two strings: "✖ " followed by the
    // cancel label with a fixed color value and weight j1.k.M, then the payment method title with
    // the same color value and the A6_2 style l read through C6_2.a.
    private fun renderStatusColumn(
        composer: Any?,
        changed: Any?
    ): Any {
        val host = composer as q0.m_2
        if (((changed as Number).toInt() and 0xb) == 2 && (host as q0.p_2).H()) {
            host.V()
        } else {
            val paddedModifier = androidx.compose.foundation.layout.a_2.i(C0.l_2.A, 10f)
            val impl = host as q0.p_2
            impl.a0(-483455358)
            val measurePolicy = a0.u_2.a(a0.k.c, C0.b_2.l0, impl)
            impl.a0(-1323940314)
            val compoundKey = impl.P
            val locals = impl.q()
            val factory = W0.j_2.b
            val skippableContent = U0.b0_2.i(paddedModifier)
            // The applier check must come before d0. Any applier that is not a q0.d_2 ends in
            // q0.q_2.J() and then a thrown NullPointerException, so no child is ever emitted under
            // another applier type.
            if (impl.a !is q0.d_2) {
                q0.q_2.J()
                throw NullPointerException()
            }
            impl.d0()
            // impl.O picks between the two paths: when it is true the node is created through the
            // factory with p(factory), otherwise p0() is used.
            if (impl.O) {
                impl.p(factory)
            } else {
                impl.p0()
            }
            q0.q_2.X(W0.j_2.f, measurePolicy, impl)
            q0.q_2.X(W0.j_2.e, locals, impl)
            val setCompoundKey = W0.j_2.g
            // The compound key is written only when O is true or when Q() no longer equals the P
            // value read before the node opened.
            if (impl.O || impl.Q() != compoundKey) {
                A8.P_2.w(compoundKey, impl, compoundKey, setCompoundKey)
            }
            A8.P_2.x(0, skippableContent, q0.x0_2(impl), impl, 2058660585)
            // Children are emitted only after x has been called, so the text calls below land
            // inside the column.
            val state = capturedFirst as HallState
            val cancelText = "\u2716 " + state.cancelLabel
            val medium = j1.k.M
            a6_2.b(
                cancelText, null, I0.A_2.b(4288224027L), 0L, null, medium, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, impl, 196992, 0, 131034
            )
            val methodTitle = (capturedSecond as PaymentMethod).title
            val style = (impl.n(C6_2.a) as A6_2).l
            a6_2.b(
                methodTitle, null, I0.A_2.b(4288224027L), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, style, impl, 384, 0, 65530
            )
            // This single call closes the column; the false/true/false/false pattern recurs
            // wherever a layout node opened this way ends.
            A8.P_2.A(impl, false, true, false, false)
        }
        return Unit
    }

    // Entry point for every case. The second argument is usually the flag word, except in cases
    // 18, 21 and 22, where both arguments are callback data.
    override fun invoke(
        o: Any?,
        o1: Any?
    ): Any {
        // These three values are read before dispatch on every call, even by cases that never use
        // them. emptySlot is compared by identity against Q() in the remembered-lambda cases.
        val rectangleShape = I0.A_2.a
        val emptySlot = q0.l_2.a
        val modifier = C0.l_2.A
        return when (caseIndex) {
            // Case 0: forwards the j field of the captured A6_2 and the captured two-argument
            // function to a6_2.a.
            0 -> {
                val composer = o as q0.m_2
                // Cases 0 to 4 mask the flag word with 3 instead of 0xb. For example, o1 = 6 gives
                // 2 and may skip, while o1 = 3 gives 3 and always runs.
                if (((o1 as Number).toInt() and 3) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                a6_2.a((capturedFirst as A6_2).j, capturedSecond as Function2<Any?, Any?, Any?>, composer, 0)
                Unit
            }
            // Case 1: opens a box-style node whose modifier chains a semantics wrapper, an E7
            // wrapper built from 8 and the captured insets, and an extra wrapper that depends on
            // the platform version. The child is whatever function the captured R0_2 holds at this
            // moment.
            1 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 3) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val semanticsModifier = c1.m_2.b(modifier, false, a0_2.p0)
                val insets = capturedFirst as a0.p0_2
                // On SDK 33 and above, a second C0.a_2.b wrapper built from a0.H_2(3, 14) is
                // chained on. Below 33, the plain modifier is chained, which adds nothing.
                val boxModifier = C0.a_2.b(semanticsModifier, E7.a_2(8, insets))
                    .j(if (Build.VERSION.SDK_INT >= 33) C0.a_2.b(modifier, a0.H_2(3, 14)) else modifier)
                val impl = composer as q0.p_2
                impl.a0(733328855)
                val measurePolicy = a0.q_2.c(C0.b_2.A, false, impl)
                impl.a0(-1323940314)
                val compoundKey = impl.P
                val locals = impl.q()
                val factory = W0.j_2.b
                val skippableContent = U0.b0_2.i(boxModifier)
                if (impl.a !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(factory)
                } else {
                    impl.p0()
                }
                q0.q_2.X(W0.j_2.f, measurePolicy, impl)
                q0.q_2.X(W0.j_2.e, locals, impl)
                val setCompoundKey = W0.j_2.g
                if (impl.O || impl.Q() != compoundKey) {
                    A8.P_2.w(compoundKey, impl, compoundKey, setCompoundKey)
                }
                // The child function is read from the holder's value at emission time, so swapping
                // the holder's value changes the content on the next run.
                A8.P_2.x(0, skippableContent, q0.x0_2(impl), impl, 2058660585)
                ((capturedSecond as q0.R0_2<*>).value as Function2<Any?, Any?, Any?>)
                    .invoke(impl, 0)
                // Four u calls close the groups here, in the order false, true, false, false, in
                // place of the A8.P_2.A helper used by other cases.
                impl.u(false)
                impl.u(true)
                impl.u(false)
                impl.u(false)
                Unit
            }
            // Case 2: opens a row at full width (fraction 1.0f). It is padded through E7 with the
            // captured insets, sized with A3_2.a and spaced by A3_2.b. The captured three-argument
            // function is called as the row content with a0.i0_2.a, the composer and 6.
            2 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 3) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val widthModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                val insets = capturedFirst as a0.p0_2
                val rowModifier = c1.m_2.b(
                    androidx.compose.foundation.layout.c_2.b(
                        C0.a_2.b(widthModifier, E7.a_2(8, insets)),
                        0.0f, A3_2.a, 1
                    ), false, f0.a_2.A
                )
                // Row spacing and vertical alignment are fixed here and handed to a0.g0_2.a to
                // build the measure policy.
                val arrangement = a0.k.g(A3_2.b)
                val alignment = C0.b_2.j0
                val impl = composer as q0.p_2
                impl.a0(693286680)
                val measurePolicy = a0.g0_2.a(arrangement, alignment, impl)
                impl.a0(-1323940314)
                val compoundKey = impl.P
                val locals = impl.q()
                val factory = W0.j_2.b
                val skippableContent = U0.b0_2.i(rowModifier)
                if (impl.a !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(factory)
                } else {
                    impl.p0()
                }
                q0.q_2.X(W0.j_2.f, measurePolicy, impl)
                q0.q_2.X(W0.j_2.e, locals, impl)
                val setCompoundKey = W0.j_2.g
                if (impl.O || impl.Q() != compoundKey) {
                    A8.P_2.w(compoundKey, impl, compoundKey, setCompoundKey)
                }
                A8.P_2.x(0, skippableContent, q0.x0_2(impl), impl, 2058660585)
                (capturedSecond as Function3<Any?, Any?, Any?, Any?>)
                    .invoke(
                        a0.i0_2.a, impl,
                        6
                    )
                A8.P_2.A(impl, false, true, false, false)
                Unit
            }
            // Case 3: tags the modifier "indicator" and attaches a remembered block built from the
            // captured R0_2 holder. The result goes to a0.q_2.a with the s3_2 value's c field and
            // a value from s4_2.a.
            3 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 3) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val layoutModifier = androidx.compose.ui.layout.a_2.c(modifier, "indicator")
                val impl = composer as q0.p_2
                impl.a0(1844203561)
                val state = capturedFirst as q0.R0_2<*>
                val stateChanged = impl.h(state)
                var remembered = impl.Q()
                // The block is rebuilt and stored with m0 whenever h(state) reports a change, or
                // when the slot still holds emptySlot. Otherwise the stored instance from the
                // previous run is reused.
                if (stateChanged || remembered === emptySlot) {
                    remembered = U.A_2(state, 4)
                    impl.m0(remembered)
                }
                val layerBlock = remembered as Function1<Any?, Any?>
                impl.u(false)
                a0.q_2.a(
                    androidx.compose.foundation.a_2.a(
                        androidx.compose.ui.graphics.a_2.a(layoutModifier, layerBlock),
                        (capturedSecond as s3_2).c, s4_2.a(p0.w_2.d, impl)
                    ), impl, 0
                )
                Unit
            }
            // Case 4: opens a row with two t6_2.o cells separated by t6_2.n. The first cell gets
            // the adjusted hour with index 0. The second gets y6_2.h applied to pickerState.h.d(),
            // with index 1. Both cells share the same width and height from p0.M_2.
            4 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 3) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val impl = composer as q0.p_2
                impl.a0(693286680)
                val measurePolicy = a0.g0_2.a(a0.k.a, C0.b_2.Z, impl)
                impl.a0(-1323940314)
                val compoundKey = impl.P
                val locals = impl.q()
                val factory = W0.j_2.b
                val skippableContent = U0.b0_2.i(modifier)
                if (impl.a !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(factory)
                } else {
                    impl.p0()
                }
                q0.q_2.X(W0.j_2.f, measurePolicy, impl)
                q0.q_2.X(W0.j_2.e, locals, impl)
                val setCompoundKey = W0.j_2.g
                if (impl.O || impl.Q() != compoundKey) {
                    A8.P_2.w(compoundKey, impl, compoundKey, setCompoundKey)
                }
                A8.P_2.x(0, skippableContent, q0.x0_2(impl), impl, 2058660585)
                val width = p0.M_2.w
                val height = p0.M_2.u
                val hourModifier = androidx.compose.foundation.layout.c_2.o(modifier, width, height)
                val pickerState = capturedFirst as y6_2
                // The raw value from c() is adjusted only locally; pickerState itself is not
                // modified.
                var hour = pickerState.c()
                // 24-hour mode keeps the hour; 12-hour mode maps 0/12 to 12 and afternoon hours down by 12
                if (pickerState.a) {
                    // For example, a raw value of 24 becomes 0 and 25 becomes 1.
                    hour %= 24
                } else if (hour % 12 == 0) {
                    // In 12-hour mode, 0, 12 and 24 all display as 12.
                    hour = 12
                } else if (pickerState.j.value as Boolean) {
                    // For example, a raw value of 15 shows as 3 only when j.value is true. When it
                    // is false, 15 stays 15.
                    hour -= 12
                }
                val colors = capturedSecond as b6_2
                t6_2.o(hourModifier, hour, pickerState, 0, colors, impl, 3078)
                // The separator's width t6_2.e and height p0.M_2.s differ from the cells' own
                // size.
                t6_2.n(androidx.compose.foundation.layout.c_2.o(modifier, t6_2.e, p0.M_2.s), impl, 6)
                t6_2.o(
                    androidx.compose.foundation.layout.c_2.o(modifier, width, height),
                    y6_2.h(pickerState.h.d()), pickerState, 1, colors, impl, 3078
                )
                A8.P_2.A(impl, false, true, false, false)
                Unit
            }
            // Case 5: button call through S1_2.o. It uses the captured Function0 as the click
            // action, a modifier tagged "cancel-reason-keep" and CancelReasonLabelLambda(strings,
            // 0) as content under key 320948325.
            5 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val taggedModifier = X0.M_2.A(modifier, "cancel-reason-keep")
                val strings = capturedSecond as CancelReasonStrings
                val content = y0.f_2.b(composer, 320948325, CancelReasonLabelLambda(strings, 0))
                S1_2.o(
                    capturedFirst as Function0<Any?>, taggedModifier, false, null, null, null, null, null, null,
                    content, composer, 805306416, 508
                )
                Unit
            }
            6 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                // Case 6: same button shape as case 5, tagged "order-return-cancel", with
                // ReturnLabelLambda(label, 4) as content.
                val taggedModifier = X0.M_2.A(modifier, "order-return-cancel")
                val label = capturedSecond as String
                val content = y0.f_2.b(composer, -1277653296, ReturnLabelLambda(label, 4))
                S1_2.o(
                    capturedFirst as Function0<Any?>, taggedModifier, false, null, null, null, null, null, null,
                    content, composer, 805306416, 508
                )
                Unit
            }
            // Case 7: button tagged "transfer-confirm-cancel", sized through c_2.h with 48f,
            // labelled by TransferLabelLambda(strings, 6).
            7 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val impl = composer as q0.p_2
                impl.a0(2038771673)
                var remembered = impl.Q()
                // Unlike cases 3 and the fallback, no h() change check is made. The
                // StateResetLambda is built once while the slot is empty and is reused afterwards,
                // even if a different holder is captured later.
                if (remembered === emptySlot) {
                    val state = capturedFirst as q0.W_2<Any?>
                    remembered = StateResetLambda(state, 17)
                    impl.m0(remembered)
                }
                val onCancel = remembered as Function0<Any?>
                impl.u(false)
                val taggedModifier = X0.M_2.A(
                    androidx.compose.foundation.layout.c_2.h(modifier, 48f, 0.0f, 2),
                    "transfer-confirm-cancel"
                )
                val strings = capturedSecond as TransferStrings
                S1_2.o(
                    onCancel, taggedModifier, false, null, null, null, null, null, null,
                    y0.f_2.b(impl, 620362678, TransferLabelLambda(strings, 6)), impl, 805306422, 508
                )
                Unit
            }
            // Case 8: reads the list from the captured R0_2 holder. Only an empty list emits the
            // PrinterStrings hint; a list with one or more items emits nothing at all.
            8 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                if (((capturedSecond as q0.R0_2<*>).value as List<*>).isEmpty()) {
                    val hint = (capturedFirst as PrinterStrings).emptyListHint
                    val colorSchemeLocal = N0_2.a
                    // The hint color comes from the q field of the K0_2 value read through N0_2.a,
                    // passed with 0.6f to I0.q_2.b.
                    a6_2.b(
                        hint, null,
                        I0.q_2.b(0.6f, ((composer as q0.p_2).n(colorSchemeLocal) as K0_2).q),
                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131066
                    )
                }
                Unit
            }
            // Case 9: looks the key up in the captured A0.z_2 map and falls back to the key itself
            // when get returns null. A missing key "x" therefore shows "x".
            9 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val key = capturedSecond
                        as String
                val mapped = (capturedFirst
                        as A0.z_2<String, String>)
                    .get(key)
                a6_2.b(
                    mapped ?: key, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 0, 0, 131070
                )
                Unit
            }
            // Case 10: formats the bundle's namedMessage with one named argument, "name", bound to
            // the captured string, and passes the result to a6_2.b.
            10 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val name =
                    (capturedFirst as
                            MessageBundle).namedMessage
                a6_2.b(
                    MessageBundle.format(
                        name, arrayOf(
                            Pair(
                                "name",
                                capturedSecond
                                    as String
                            )
                        )
                    ), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 0, 0, 131070
                )
                Unit
            }
            // Case 11: opens a column holding a grid drawing, an 8f gap and the bundle's
            // gridCaption.
            11 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val alignment = C0.b_2.m0
                val impl = composer as q0.p_2
                impl.a0(-483455358)
                val measurePolicy = a0.u_2.a(a0.k.c, alignment, impl)
                impl.a0(-1323940314)
                val compoundKey = impl.P
                val locals = impl.q()
                val factory = W0.j_2.b
                val skippableContent = U0.b0_2.i(modifier)
                if (impl.a !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(factory)
                } else {
                    impl.p0()
                }
                q0.q_2.X(W0.j_2.f, measurePolicy, impl)
                q0.q_2.X(W0.j_2.e, locals, impl)
                val setCompoundKey = W0.j_2.g
                if (impl.O || impl.Q() != compoundKey) {
                    A8.P_2.w(compoundKey, impl, compoundKey, setCompoundKey)
                }
                A8.P_2.x(0, skippableContent, q0.x0_2(impl), impl, 2058660585)
                // The grid modifier is sized through c_2.n with 220f, then given I0.q_2.d and the
                // rectangle shape read at the top of invoke.
                val gridModifier = androidx.compose.foundation.a_2.a(
                    androidx.compose.foundation.layout.c_2.n(modifier, 220f),
                    I0.q_2.d, rectangleShape
                )
                // The cells array goes to GridCellsLambda unchanged. Its row and column lengths
                // are not checked here.
                val cells = capturedSecond as Array<BooleanArray>
                GridCanvasDrawer.draw(gridModifier, GridCellsLambda(cells, 3), impl, 6)
                VerticalGap.render(androidx.compose.foundation.layout.c_2.f(modifier, 8f), impl)
                a6_2.b(
                    (capturedFirst as MessageBundle).gridCaption,
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (impl.n(C6_2.a) as A6_2).l, impl, 0, 0, 65534
                )
                A8.P_2.A(impl, false, true, false, false)
                Unit
            }
            // Case 12: builds a positioned node from the captured u1.s_2. Its content comes from
            // the captured W_2 holder through u1.c_2(contentState, 2), under key 606497925.
            12 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val semanticsModifier = c1.m_2.b(modifier, false, u1.b_2.L)
                val popup = capturedFirst as u1.s_2
                // The float passed to A8.W2_2.a is 1.0f when canCalculatePosition is true and 0.0f
                // otherwise.
                val popupModifier = A8.W2_2.a(
                    U0.b0_2.j(semanticsModifier, u1.h_2(popup, 1)),
                    if (popup.canCalculatePosition) 1.0f else 0.0f
                )
                val contentState = capturedSecond as q0.W_2<Any?>
                val content = y0.f_2.b(composer, 606497925, u1.c_2(contentState, 2))
                val impl = composer as q0.p_2
                impl.a0(1406149896)
                // This case uses u1.e_2.c directly as the measure policy instead of building one
                // with the composer.
                val measurePolicy = u1.e_2.c
                impl.a0(-1323940314)
                val compoundKey = impl.P
                val locals = impl.q()
                val factory = W0.j_2.b
                val skippableContent = U0.b0_2.i(popupModifier)
                if (impl.a !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(factory)
                } else {
                    impl.p0()
                }
                q0.q_2.X(W0.j_2.f, measurePolicy, impl)
                q0.q_2.X(W0.j_2.e, locals, impl)
                val setCompoundKey = W0.j_2.g
                if (impl.O || impl.Q() != compoundKey) {
                    A8.P_2.w(compoundKey, impl, compoundKey, setCompoundKey)
                }
                A8.P_2.x(0, skippableContent, q0.x0_2(impl), impl, 2058660585)
                // The content is emitted through h0.j_2.z, and then two u(false) calls close the
                // remaining groups.
                h0.j_2.z(6, content, impl, false, true)
                impl.u(false)
                impl.u(false)
                Unit
            }
            // Case 13: button whose click is SessionActionLambda(sess, 23, action) and whose label
            // is SessionLabelLambda(sess, 3). Both capture the same SessionState, so the action
            // and the label read one session object.
            13 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val action =
                    capturedSecond as Function0<Any?>
                val sess = capturedFirst
                        as SessionState
                S1_2.o(
                    SessionActionLambda(sess, 23, action), null, false, null, null, null, null, null, null,
                    y0.f_2.b(composer, -223819923, SessionLabelLambda(sess, 3)), composer, 805306368, 510
                )
                Unit
            }
            // Case 14: opens a column that shows the captured code as a QR rendering and then as
            // text, followed by LabelSet.stocktakeHint. Both texts use the A6_2 style l.
            14 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val alignment = C0.b_2.m0
                val impl = composer as q0.p_2
                impl.a0(-483455358)
                val measurePolicy = a0.u_2.a(a0.k.c, alignment, impl)
                impl.a0(-1323940314)
                val compoundKey = impl.P
                val locals = impl.q()
                val factory = W0.j_2.b
                val skippableContent = U0.b0_2.i(modifier)
                if (impl.a !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(factory)
                } else {
                    impl.p0()
                }
                q0.q_2.X(W0.j_2.f, measurePolicy, impl)
                q0.q_2.X(W0.j_2.e, locals, impl)
                val setCompoundKey = W0.j_2.g
                if (impl.O || impl.Q() != compoundKey) {
                    A8.P_2.w(compoundKey, impl, compoundKey, setCompoundKey)
                }
                A8.P_2.x(0, skippableContent, q0.x0_2(impl), impl, 2058660585)
                // The QR modifier is full width (fraction 1.0f), passed through a_2.c with 1.0f
                // and tagged "tsd-stocktake-qr".
                val qrModifier = X0.M_2.A(
                    androidx.compose.foundation.layout.a_2.c(
                        androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 1.0f
                    ), "tsd-stocktake-qr"
                )
                val code = capturedFirst as String
                StocktakeScreensKt
                    .renderQrCode(
                        code, qrModifier, impl, 48
                    )
                val typographyLocal = C6_2.a
                a6_2.b(
                    code, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (impl.n(typographyLocal) as A6_2).l, impl, 0, 0, 65534
                )
                a6_2.b(
                    (capturedSecond as
                            LabelSet).stocktakeHint,
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (impl.n(typographyLocal) as A6_2).l, impl, 0, 0, 65534
                )
                A8.P_2.A(impl, false, true, false, false)
                Unit
            }
            // Case 15: opens a column padded by 10f with a "⚠️ " title, a 4f gap and a nested flow
            // node that holds one chip per allergen code. The chips are spaced 6f apart
            // horizontally and 4f apart vertically.
            15 -> {
                val composer = o as q0.m_2
                if ((0xb and (o1 as Number).toInt()) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val paddedModifier = androidx.compose.foundation.layout.a_2.i(modifier, 10f)
                val impl = composer as q0.p_2
                impl.a0(-483455358)
                val columnPolicy = a0.u_2.a(a0.k.c, C0.b_2.l0, impl)
                impl.a0(-1323940314)
                val columnKey = impl.P
                val columnLocals = impl.q()
                val factory = W0.j_2.b
                val columnContent = U0.b0_2.i(paddedModifier)
                // The applier check is computed once and reused for the nested flow node, because
                // both nodes are opened on the same composer.
                val validApplier = impl.a is q0.d_2
                if (!validApplier) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(factory)
                } else {
                    impl.p0()
                }
                val setMeasurePolicy = W0.j_2.f
                q0.q_2.X(setMeasurePolicy, columnPolicy, impl)
                val setLocals = W0.j_2.e
                q0.q_2.X(setLocals, columnLocals, impl)
                val setCompoundKey = W0.j_2.g
                if (impl.O || impl.Q() != columnKey) {
                    A8.P_2.w(columnKey, impl, columnKey, setCompoundKey)
                }
                A8.P_2.x(0, columnContent, q0.x0_2(impl), impl, 2058660585)
                val strings = capturedFirst as Strings2
                val title = "\u26a0\ufe0f " + strings.allergensTitle
                val medium = j1.k.M
                a6_2.b(
                    title, null, (impl.n(N0_2.a) as K0_2).z, 0L, null, medium, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, impl, 196608, 0, 131034
                )
                val gap = 4f
                VerticalGap.render(androidx.compose.foundation.layout.c_2.f(modifier, gap), impl)
                val horizontalArrangement = a0.k.g(6f)
                val verticalArrangement = a0.k.g(gap)
                // The flow node opens its own group and key sequence, and the factory and setters
                // from the column are reused for it.
                impl.a0(1098475987)
                val flowPolicy = a0.G_2.c(horizontalArrangement, verticalArrangement, impl)
                impl.a0(-1323940314)
                val flowKey = impl.P
                val flowLocals = impl.q()
                val flowContent = U0.b0_2.i(modifier)
                if (!validApplier) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(factory)
                } else {
                    impl.p0()
                }
                q0.q_2.X(setMeasurePolicy, flowPolicy, impl)
                q0.q_2.X(setLocals, flowLocals, impl)
                if (impl.O || impl.Q() != flowKey) {
                    A8.P_2.w(flowKey, impl, flowKey, setCompoundKey)
                }
                A8.P_2.x(0, flowContent, q0.x0_2(impl), impl, 2058660585)
                // The chip loop runs inside the group opened with key -1478324716. After the loop,
                // two A8.P_2.A calls and a u(false) follow in that order.
                impl.a0(-1478324716)
                for (code in capturedSecond as List<String>) {
                    // Codes are normalized before the lookup. When a normalized code has no entry,
                    // the chip falls back to "⚠️".
                    val emoji = Allergens.emojiByCode[Allergens.normalize(code)] as String? ?: "\u26a0\ufe0f"
                    val names = strings.allergenNames
                    // The displayed name is the localized entry for the normalized code when one
                    // exists, otherwise the normalized code itself. For example, a code unknown to
                    // both maps shows as "⚠️ <normalized code>".
                    var name = Allergens.normalize(code)
                    val localized = names[name] as String?
                    if (localized != null) {
                        name = localized
                    }
                    val chipText = "$emoji $name"
                    val colorSchemeLocal = N0_2.a
                    val textColor = (impl.n(colorSchemeLocal) as K0_2).z
                    val style = (impl.n(C6_2.a) as A6_2).k
                    val semiBold = j1.k.H
                    // The value 8f serves both as the argument to the clip shape g0.e_2.b and as
                    // the horizontal padding, while gap (4f) serves as the vertical padding.
                    val chipPadding = 8f
                    a6_2.b(
                        chipText,
                        androidx.compose.foundation.layout.a_2.j(
                            androidx.compose.foundation.a_2.a(
                                modifier.clip(g0.e_2.b(chipPadding)),
                                I0.q_2.b(0.5f, (impl.n(colorSchemeLocal) as K0_2).p), rectangleShape
                            ), chipPadding, gap
                        ), textColor, 0L, null, semiBold,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, style, impl, 196608, 0, 65496
                    )
                }
                A8.P_2.A(impl, false, false, true, false)
                A8.P_2.A(impl, false, false, true, false)
                impl.u(false)
                Unit
            }
            // Case 16: counts orders whose status equals exactly "pending", and passes that count
            // with pendingCountTitle to HallComposables.appendCount. For example, the statuses
            // pending, done, pending give 2; "Pending" is not counted, because the comparison is
            // case-sensitive.
            16 -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val s1 =
                    (capturedFirst as
                            HallState).pendingCountTitle
                var count = 0
                for (item in (
                            capturedSecond as
                                    HallPanelUiState).orders
                )
                    if (item.status == "pending")
                        count++
                a6_2.b(
                    HallComposables
                        .appendCount(
                            count, s1
                        ), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 0, 0, 131070
                )
                Unit
            }
            // Cases 17 to 25 (except 21) are delegated, with both arguments passed through
            // unchanged.
            17 -> renderItemCountTitle(o, o1)
            18 ->
                handleElementSelection(
                    o, o1
                )
            19 ->
                renderCategoryLabel(o, o1)
            20 ->
                renderActionSheet(o, o1)
            // Case 21: callback that first calls the captured Function0 and only then forwards the
            // id and the integer to the captured two-argument function. The order is fixed, so the
            // first call's effects are already in place when the second runs.
            21 -> {
                val id = o as String
                // Number.toInt truncates, so a value of 2.9 is forwarded as 2.
                val value = (o1 as Number)
                    .toInt()
                (capturedFirst as Function0<Unit>)
                    .invoke()
                (capturedSecond as
                        Function2<Any?, Any?,
                                Any?>)
                    .invoke(id, value)
                Unit
            }
            22 ->
                updateSearchQuery(o, o1)
            23 ->
                renderPlaceholderText(o, o1)
            24 ->
                renderLabelWithSuffix(o, o1)
            25 ->
                renderStatusColumn(o, o1)
            else -> {
                // Fallback for every other caseIndex: emits four w5_2 chips for STOCK, UNCOUNTED,
                // DIFF and EXPIRY. Exactly the chip matching the holder's current value is marked
                // selected, so with DIFF only the third chip gets true.
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2) {
                    val current = composer as q0.p_2
                    if (current.H()) {
                        current.V()
                        return Unit
                    }
                }
                val state = capturedFirst
                        as q0.W_2<Any?>
                // The value is cast to CountCategory, so a null or foreign value in the holder
                // throws here.
                val isStock =
                    state.value as CountCategory ==
                            CountCategory.STOCK
                val stockModifier = X0.M_2.A(modifier, "tsd-report-stock")
                val impl = composer as q0.p_2
                impl.a0(377766391)
                // Each chip remembers its own StateSetterLambda (variants 8 to 11) under a
                // distinct group key. It is rebuilt when h(state) reports a change or the slot is
                // empty.
                val stockChanged = impl.h(state)
                var stockClick = impl.Q()
                if (stockChanged || stockClick === emptySlot) {
                    stockClick = StateSetterLambda(state, 8)
                    impl.m0(stockClick)
                }
                val onStock = stockClick as Function0<Any?>
                impl.u(false)
                val strings =
                    capturedSecond
                        as StyledTextContent
                // Each chip's label is ReportChipLabelLambda with the same strings object and
                // variant numbers 2 to 5, in chip order.
                w5_2.b(
                    isStock, onStock, stockModifier, false,
                    y0.f_2.b(impl, -204633189, ReportChipLabelLambda(strings, 2)), null, 0L, 0L, null, impl,
                    24960
                )
                // state.value is read again for every chip rather than once, so each comparison
                // sees the holder's value at that point of the run.
                val isUncounted = state.value as CountCategory == CountCategory.UNCOUNTED
                val uncountedModifier = X0.M_2.A(modifier, "tsd-report-uncounted")
                impl.a0(377771291)
                val uncountedChanged = impl.h(state)
                var uncountedClick = impl.Q()
                if (uncountedChanged || uncountedClick === emptySlot) {
                    uncountedClick = StateSetterLambda(state, 9)
                    impl.m0(uncountedClick)
                }
                val onUncounted = uncountedClick as Function0<Any?>
                impl.u(false)
                w5_2.b(
                    isUncounted, onUncounted, uncountedModifier, false,
                    y0.f_2.b(impl, 940874386, ReportChipLabelLambda(strings, 3)), null, 0L, 0L, null, impl,
                    24960
                )
                val isDiff = state.value as CountCategory == CountCategory.DIFF
                val diffModifier = X0.M_2.A(modifier, "tsd-report-diff")
                impl.a0(377776406)
                val diffChanged = impl.h(state)
                var diffClick = impl.Q()
                if (diffChanged || diffClick === emptySlot) {
                    diffClick = StateSetterLambda(state, 10)
                    impl.m0(diffClick)
                }
                val onDiff = diffClick as Function0<Any?>
                impl.u(false)
                w5_2.b(
                    isDiff, onDiff, diffModifier, false,
                    y0.f_2.b(impl, 2104455571, ReportChipLabelLambda(strings, 4)), null, 0L, 0L, null, impl,
                    24960
                )
                val isExpiry = state.value as CountCategory == CountCategory.EXPIRY
                val expiryModifier = X0.M_2.A(modifier, "tsd-report-expiry")
                impl.a0(377781112)
                val expiryChanged = impl.h(state)
                var expiryClick = impl.Q()
                if (expiryChanged || expiryClick === emptySlot) {
                    expiryClick = StateSetterLambda(state, 11)
                    impl.m0(expiryClick)
                }
                val onExpiry = expiryClick as Function0<Any?>
                impl.u(false)
                w5_2.b(
                    isExpiry, onExpiry, expiryModifier, false,
                    y0.f_2.b(impl, -1026930540, ReportChipLabelLambda(strings, 5)), null, 0L, 0L, null, impl,
                    24960
                )
                // All four chips are emitted at the same level, with no wrapping layout node
                // opened in this case.
                Unit
            }
        }
    }
}
