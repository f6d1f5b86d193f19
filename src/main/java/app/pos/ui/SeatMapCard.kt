/*
 * Builds the content of a hall scheme popover card as a column of parts: a header row with the
 * table title and a close button, an order row when the selection's order id matches an entry of
 * halls, a reservation line when its reservation id matches an entry of seatList.reservations, and
 * a row of action buttons. Each nested layout is opened by the same sequence of composer calls and
 * closed by ComposeFactory.endLayout, so openings and closings must stay paired and in nesting
 * order. The order that is found decides which buttons appear. popupState is handed to the close
 * action and to every button's action object.
 */
package app.pos.ui

import androidx.compose.runtime.MutableState
import app.common.FallbackColor
import app.compose.Spacers
import app.dispatch.ComposeFactory
import app.hall.SeatAction
import app.layout.RowOutlines
import app.locale2.HallState
import app.orders.ui2.ActionLambda
import app.orders.ui2.OrdersScreenKt
import app.orders2.Order
import app.pos.FloorElement
import app.pos.HallPanelUiState
import app.pos.Reservation
import app.pos.TableStatusInfo
import app.text.StringOutlines
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Lambda
import q0.*
import app.dispatch2.*

/**
 * Content of the hall scheme popover card: a header with the table name and a close button,
 * the linked order and reservation (if any) and the action buttons.
 */
class SeatMapCard(
    val selection: TableStatusInfo?,
    val labels: HallState,
    val state: FloorElement,
    val popupState: MutableState<Boolean>,
    val halls: List<Order>,
    val currency: String,
    val seatList: HallPanelUiState,
    val popoverHidden: Boolean,
    val onHallSelected: Ka.c_2,
    val onSeatSelected: Ka.c_2,
    val onStartSelected: Ka.c_2
) : Lambda<Unit>(3), Function3<a0.v_2, q0.m_2, Int, Unit> {

    // selection, halls and seatList are read again on each call, so a changed selection or list
    // gives different rows on the next call; the AppCard scope parameter is not read.
    override fun invoke(
        AppCard: a0.v_2,
        composer: q0.m_2,
        changed: Int
    ) {
        // Masking with 0x51 keeps bits 0x01, 0x10 and 0x40. The body is skipped in favour of
        // composer.V() only when the result is exactly 16 and composer.H() is true. For example,
        // changed = 0x10 or 0x30 can skip, while changed = 0x11 or 0x50 always draws.
        if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
            (composer as q0.p_2).V()
        } else {
            val modifier = C0.l_2.A
            // The 12f variant applies only to the outer column. Every row and spacer below is
            // built from the unmodified base modifier.
            val paddedModifier = androidx.compose.foundation.layout.a_2.i(modifier, 12f)
            composer as q0.p_2
            composer.a0(-483455358)
            val columnPolicy = a0.u_2.a(a0.k.c, C0.b_2.l0, composer)
            composer.a0(-1323940314)
            val compositeKeyHash = composer.P
            val localCompositionLocalMap = composer.q()
            val nodeFactory = W0.j_2.b
            val columnContent = U0.b0_2.i(paddedModifier)
            // hasApplier is computed once and checked again before each of the four nested
            // layouts. When it is false, that layout calls q0.q_2.J() and throws
            // NullPointerException before any node is emitted.
            val hasApplier = composer.a is q0.d_2
            if (!hasApplier) {
                q0.q_2.J()
                throw NullPointerException()
            }
            composer.d0()
            // composer.O chooses between giving the node factory to composer.p and calling
            // composer.p0. Every nested layout repeats this branch with its own factory variable,
            // and all of them read W0.j_2.b.
            if (composer.O) {
                composer.p(nodeFactory)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = W0.j_2.f
            q0.q_2.X(setMeasurePolicy, columnPolicy, composer)
            val setLocalMap = W0.j_2.e
            q0.q_2.X(setLocalMap, localCompositionLocalMap, composer)
            val setCompositeKeyHash = W0.j_2.g
            // The key-hash update runs when composer.O is true or when composer.Q() differs from
            // the hash captured before the node was opened. Otherwise the stored hash is left as
            // it is.
            if (composer.O || composer.Q() != compositeKeyHash) {
                ComposeFactory.updateCompositeKeyHash(
                    compositeKeyHash,
                    composer,
                    compositeKeyHash,
                    setCompositeKeyHash
                )
            }
            // From here on, children belong to the column until the final ComposeFactory.endLayout
            // at the end of the method.
            ComposeFactory.invokeContent(0, columnContent, q0.x0_2(composer), composer, 2058660585)

            // Header row: table name and close button
            val headerModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
            val spaceBetween = a0.k.g
            val headerAlignment = C0.b_2.j0
            composer.a0(693286680)
            val headerPolicy = a0.g0_2.a(spaceBetween, headerAlignment, composer)
            composer.a0(-1323940314)
            val headerKeyHash = composer.P
            val headerLocalMap = composer.q()
            val headerContent = U0.b0_2.i(headerModifier)
            if (!hasApplier) {
                q0.q_2.J()
                throw NullPointerException()
            }
            composer.d0()
            if (composer.O) {
                composer.p(nodeFactory)
            } else {
                composer.p0()
            }
            q0.q_2.X(setMeasurePolicy, headerPolicy, composer)
            q0.q_2.X(setLocalMap, headerLocalMap, composer)
            if (composer.O || composer.Q() != headerKeyHash) {
                ComposeFactory.updateCompositeKeyHash(
                    headerKeyHash,
                    composer,
                    headerKeyHash,
                    setCompositeKeyHash
                )
            }
            ComposeFactory.invokeContent(0, headerContent, q0.x0_2(composer), composer, 2058660585)
            val tableName = state.name
            // A null name falls back to labels.defaultTableName. An empty name is not null, so it
            // yields only the chair prefix. For example, name "T5" gives "🪑 T5".
            val title = StringOutlines.concat("🪑 ", tableName ?: labels.defaultTableName)
            val titleStyle = (composer.n(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).i
            n0.a6_2.b(
                title, null, 0L, 0L, null, j1.k.M, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                titleStyle, composer, 196608, 0, 65502
            )
            composer.a0(1944563026)
            // The value from composer.Q() is compared with the q0.l_2.a sentinel. Only when they
            // match is a new FallbackColor over popupState built and passed to composer.m0;
            // otherwise the object read back is used as the close action.
            var closeAction = composer.Q()
            val empty = q0.l_2.a
            if (closeAction == empty) {
                closeAction = FallbackColor(
                    popupState,
                    20
                )
                composer.m0(closeAction)
            }
            val onClose = closeAction as Function0<*>
            composer.u(false)
            // The close button takes the action read above and the shared
            // SeatMapSingletons.closeIcon.
            app.dispatch2.S1_2.g(onClose, null, false, null, null, SeatMapSingletons.closeIcon, composer, 196614, 30)
            // This call closes the header row, so the order row, reservation line and action row
            // that follow are siblings of the header within the column.
            ComposeFactory.endLayout(
                composer,
                false,
                true,
                false,
                false
            )

            // If selection is null, its orderId is null or no entry of halls has that id, order
            // stays null. With duplicate ids, the first match in list order wins.
            val order: Order? = selection?.orderId?.let { orderId ->
                halls.firstOrNull { it.id == orderId }
            }
            // composer.a0 here and composer.u(false) after the block run whether or not an order
            // was found, so the call sequence is the same on both paths.
            composer.a0(218501703)
            val centerVertically = C0.b_2.Z
            if (order != null) {
                Spacers.space(
                    androidx.compose.foundation.layout.c_2.f(modifier, 4f),
                    composer
                )
                val orderModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                val orderArrangement = a0.k.g
                composer.a0(693286680)
                val orderPolicy = a0.g0_2.a(orderArrangement, centerVertically, composer)
                composer.a0(-1323940314)
                val orderKeyHash = composer.P
                val orderLocalMap = composer.q()
                val orderNodeFactory = W0.j_2.b
                val orderContent = U0.b0_2.i(orderModifier)
                if (!hasApplier) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                composer.d0()
                if (composer.O) {
                    composer.p(orderNodeFactory)
                } else {
                    composer.p0()
                }
                q0.q_2.X(W0.j_2.f, orderPolicy, composer)
                q0.q_2.X(W0.j_2.e, orderLocalMap, composer)
                val orderSetKeyHash = W0.j_2.g
                if (composer.O || composer.Q() != orderKeyHash) {
                    ComposeFactory.updateCompositeKeyHash(
                        orderKeyHash,
                        composer,
                        orderKeyHash,
                        orderSetKeyHash
                    )
                }
                orderContent.invoke(
                    q0.x0_2(composer),
                    composer,
                    0
                )
                composer.a0(2058660585)
                // An order whose number is 42 is shown as "#42".
                val orderNumber = "#" + order.number
                val typography = app.dispatch2.C6_2.a
                n0.a6_2.b(
                    orderNumber, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (composer.n(typography) as app.dispatch2.A6_2).l, composer, 0, 0, 65534
                )
                val total = order.total
                // The total is turned into text by OrdersScreenKt.formatPrice together with the
                // card's currency. The text is drawn with the same j1.k.M argument and flags as
                // the header title.
                val totalText = OrdersScreenKt.formatPrice(currency, total)
                val totalStyle = (composer.n(typography) as app.dispatch2.A6_2).k
                n0.a6_2.b(
                    totalText, null, 0L, 0L, null, j1.k.M, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    totalStyle, composer, 196608, 0, 65502
                )
                ComposeFactory.endLayout(
                    composer,
                    false,
                    true,
                    false,
                    false
                )
            }
            composer.u(false)

            // The lookup follows the same rules as for the order: a null selection, a null
            // reservationId or no match gives null, and the first match wins.
            val reservation: Reservation? = selection?.reservationId?.let { reservationId ->
                seatList.reservations.firstOrNull { it.id == reservationId }
            }
            composer.a0(218520397)
            if (reservation != null) {
                Spacers.space(
                    androidx.compose.foundation.layout.c_2.f(modifier, 4f),
                    composer
                )
                val startsAt = reservation.startsAt
                // An unparsable start time is shown as an empty string
                val time = runCatching {
                    // The instant is converted in the device's default zone, so the same startsAt
                    // shows different clock times on devices set to different zones.
                    DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())
                        .format(Instant.parse(startsAt))
                }.getOrDefault("")
                val guestsLabel = labels.guestsLabel
                // Produces "time · guest name · count label", for example "19:30 · Name · 4
                // guests". When the time could not be parsed, the text starts with " · ".
                n0.a6_2.b(
                    ComposeFactory.builderOf(time, " · ").append(reservation.guestName).append(" · ")
                        .append(reservation.guestCount).append(" ").append(guestsLabel).toString(),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (composer.n(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).l, composer, 0, 0, 65534
                )
            }
            // This closes the reservation block with the same a0/u(false) pairing as the order
            // block, and it runs whether or not a reservation was found.
            composer.u(false)

            // Action buttons row
            val gap = 8f
            Spacers.space(
                androidx.compose.foundation.layout.c_2.f(modifier, gap),
                composer
            )
            val actionsModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
            // The row uses the same 8f gap as the spacer above it, passed to
            // RowOutlines.spacedRowPolicy together with the vertical alignment shared with the
            // order row.
            val actionsPolicy = RowOutlines.spacedRowPolicy(gap, composer, 693286680, centerVertically, composer)
            composer.a0(-1323940314)
            val actionsKeyHash = composer.P
            val actionsLocalMap = composer.q()
            val actionsNodeFactory = W0.j_2.b
            val actionsContent = U0.b0_2.i(actionsModifier)
            if (!hasApplier) {
                q0.q_2.J()
                throw NullPointerException()
            }
            composer.d0()
            if (composer.O) {
                composer.p(actionsNodeFactory)
            } else {
                composer.p0()
            }
            q0.q_2.X(W0.j_2.f, actionsPolicy, composer)
            q0.q_2.X(W0.j_2.e, actionsLocalMap, composer)
            val actionsSetKeyHash = W0.j_2.g
            if (composer.O || composer.Q() != actionsKeyHash) {
                ComposeFactory.updateCompositeKeyHash(
                    actionsKeyHash,
                    composer,
                    actionsKeyHash,
                    actionsSetKeyHash
                )
            }
            ComposeFactory.invokeContent(0, actionsContent, q0.x0_2(composer), composer, 2058660585)
            val rowScope = a0.i0_2.a
            // When an order was found, only the open button is shown. Its ActionLambda carries
            // onHallSelected, the order and popupState, and no seat or start button appears.
            if (order != null) {
                composer.a0(153186105)
                app.dispatch2.S1_2.a(
                    ActionLambda(
                        onHallSelected,
                        order,
                        popupState,
                        19
                    ),
                    X0.M_2.A(rowScope.a(modifier, true), "pos-hall-scheme-popover-open"),
                    false, null, null, null, null, null, null,
                    y0.f_2.b(composer, -207535116, ButtonLabel(labels, 12)),
                    composer, 805306368, 508
                )
                composer.u(false)
            } else {
                composer.a0(153504227)
                composer.a0(1944618086)
                // The seat button needs both a matched reservation and popoverHidden set to false.
                // SeatAction receives both callbacks, the reservation, the floor element and
                // popupState.
                if (reservation != null && !popoverHidden) {
                    app.dispatch2.S1_2.a(
                        SeatAction(
                            onSeatSelected,
                            reservation,
                            state,
                            onStartSelected,
                            popupState,
                            13
                        ),
                        X0.M_2.A(rowScope.a(modifier, true), "pos-hall-scheme-popover-seat"),
                        false, null, null, null, null, null, null,
                        y0.f_2.b(composer, 399619792, ButtonLabel(labels, 13)),
                        composer, 805306368, 508
                    )
                }
                composer.u(false)
                // In the no-order branch the start button is always shown, whatever the
                // reservation state. Its ActionLambda carries the floor element, onStartSelected
                // and popupState.
                app.dispatch2.S1_2.l(
                    ActionLambda(
                        state,
                        onStartSelected,
                        popupState,
                        20,
                        false
                    ),
                    X0.M_2.A(rowScope.a(modifier, true), "pos-hall-scheme-popover-start"),
                    false, null, null, null, null, null, null,
                    y0.f_2.b(composer, -1537032055, ButtonLabel(labels, 14)),
                    composer, 805306368, 508
                )
                composer.u(false)
            }
            // The first endLayout closes the action row.
            ComposeFactory.endLayout(
                composer,
                false,
                true,
                false,
                false
            )
            // The second endLayout closes the outer column opened at the top of the body, which
            // balances the four layouts opened above.
            ComposeFactory.endLayout(
                composer,
                false,
                true,
                false,
                false
            )
        }
    }
}
