package com.lanmevia.waiter.attention

import app.orders2.Order

/**
 * One step of the waiter open-order policy — what the caller should do with the
 * targeted order: present ⇒ [Found]; absent while loading ⇒ [Wait]; absent and not yet
 * refreshed ⇒ [Refresh]; still absent after a refresh ⇒ [GiveUp].
 */
sealed interface OpenOrderStep {
    /** The targeted order is present — focus it. */
    data class Found(val order: Order) : OpenOrderStep

    /** The order is not present yet and orders are still loading — wait. */
    data object Wait : OpenOrderStep

    /** Not in the loaded set and not refreshed yet — trigger a refresh and re-resolve. */
    data object Refresh : OpenOrderStep

    /** Still absent after a refresh — give up. */
    data object GiveUp : OpenOrderStep
}
