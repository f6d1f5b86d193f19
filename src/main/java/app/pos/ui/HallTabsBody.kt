/*
 * Function object that forwards all of its captured hall data and callbacks, in constructor order,
 * to HallComposables.ReservationSheet, along with the composer it is invoked with.
 */
package app.pos.ui

import kotlin.jvm.internal.Lambda
import app.locale2.HallState
import app.pos.HallPanelUiState
import app.core.HallComposables
import q0.*

class HallTabsBody(
    val hall: HallState,
    val tab: HallPanelUiState,
    val items: List<*>,
    val title: String,
    val hallId: Long,
    val onSchemeTab: Function1<*, *>,
    val onReservationsTab: Function1<*, *>,
    val onCallsTab: Function1<*, *>,
    val onSwitch: Function1<*, *>,
    val onItemClick: Function1<*, *>,
    val onAction: Function1<*, *>,
    val onRefresh: Function1<*, *>,
    val onClose: Function1<*, *>,
    val onSelect: Function2<*, *, *>,
    val onTabSelect: Function1<*, *>,
    val onLoad: Function1<*, *>,
    val onOpen: Function0<*>,
    val isActive: Boolean,
    val flags: Int,
    val mask: Int
) : Lambda<Unit>(2), Function2<q0.m_2, Int, Unit> {

    override fun invoke(composer: q0.m_2, changed: Int) {
        // flags gets its low bit set, so 0x30 becomes 0x31, and mask is passed without change,
        // each through q0.q_2.Z.
        val updatedFlags = q0.q_2.Z(flags or 1)
        val updatedMask = q0.q_2.Z(mask)
        HallComposables.ReservationSheet(hall, tab, items, title, hallId, onSchemeTab, onReservationsTab, onCallsTab, onSwitch, onItemClick, onAction, onRefresh, onClose, onSelect, onTabSelect, onLoad, onOpen, isActive, composer, updatedFlags, updatedMask)
    }
}
