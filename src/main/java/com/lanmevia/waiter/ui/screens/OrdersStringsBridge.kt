/*
 * Builds the orders module's Strings2 text set for the waiter app. It starts from a per-locale
 * bundle and overwrites keys with the waiter's own Strings. The locale overload fetches the seed
 * from LocaleBundle.forLocale and passes it to the copy-based overload. Every key named in that
 * copy therefore takes its text from Strings, while every key not named keeps the bundle's text.
 * Most keys map from a field of the same name on s, but the floor-related keys come from the
 * nested s.floor group. A key that is added to Strings2 keeps showing the bundle's text until it
 * is also listed in the copy.
 */
package com.lanmevia.waiter.ui.screens

import orders.LocaleBundle
import app.orders.text.Strings2

import com.lanmevia.waiter.i18n.Strings

import java.util.Locale

/**
 * This is a public constant with the same text as the literal heading in ModePickerScreen.
 */
const val BRAND: String = "Servora"

/**
 * Build the orders-module [Strings2] for [locale] with the waiter's
 * [Strings] layered on top.
 */
fun ordersStrings(s: Strings, locale: String = Locale.getDefault().language): Strings2 {
    // By default the locale is the device's ISO language code from Locale.getDefault().language,
    // for example "de" on a German device. The seed bundle supplies every key that the copy does
    // not override.
    val seed = LocaleBundle.forLocale(locale)

    // Delegating here keeps a single override list, so both overloads take exactly the same keys
    // from Strings and differ only in where the base values come from.
    return ordersStrings(s, seed)
}

/** Overrides every key the waiter translates itself on top of [shared]; the rest keep [shared]'s values. */
fun ordersStrings(s: Strings, shared: Strings2): Strings2 = shared.copy(
    noOrders = s.noOrders,
    refresh = s.refresh,
    live = s.live,
    offline = s.offline,
    authFailed = s.authFailed,
    allLocations = s.allLocations,
    filterAll = s.filterAll,
    markAsPaid = s.markAsPaid,
    orderNumber = s.orderNumber,
    itemsCount = s.itemsCount,
    unconfirmed = s.unconfirmed,
    orderItems = s.orderItems,
    total = s.total,
    mine = s.mine,
    browsingNow = s.browsingNow,
    browsingNoTable = s.browsingNoTable,
    waiterCalling = s.waiterCalling,
    waiterAcknowledged = s.waiterAcknowledged,
    dismissWaiter = s.dismissWaiter,
    errorPrefix = s.errorPrefix,
    errorFailedToLoadOrder = s.errorFailedToLoadOrder,
    refreshFailed = s.refreshFailed,
    retry = s.retry,
    addItems = s.addItems,
    payAndClose = s.payAndClose,
    settings = s.settings,
    modeMonitor = s.modeMonitor,
    paymentCash = s.paymentCash,
    paymentCardOnDelivery = s.paymentCardOnDelivery,
    paymentOnline = s.paymentOnline,
    outsideZone = s.outsideZone,
    courierNotesLabel = s.courierNotesLabel,
    customerNotesLabel = s.customerNotesLabel,
    scheduledForLabel = s.scheduledForLabel,
    asapLabel = s.asapLabel,
    minutesShort = s.minutesShort,
    pickupSelfLabel = s.pickupSelfLabel,
    phoneNewCustomer = s.phoneNewCustomer,
    phonePriorCompleted = s.phonePriorCompleted,
    phoneLifetimeSpent = s.phoneLifetimeSpent,
    phoneTotalAll = s.phoneTotalAll,
    stateNew = s.stateNew,
    stateAccepted = s.stateAccepted,
    statePreparing = s.statePreparing,
    stateReady = s.stateReady,
    stateServed = s.stateServed,
    statePaid = s.statePaid,
    stateRejected = s.stateRejected,
    stateCancelled = s.stateCancelled,
    flashPending = s.flashPending,
    flashActionFailed = s.flashActionFailed,
    flashSentToKitchen = s.flashSentToKitchen,
    flashMarkedCompleted = s.flashMarkedCompleted,
    flashMarkedPaid = s.flashMarkedPaid,
    flashAwaitingPickup = s.flashAwaitingPickup,
    flashOrderCancelled = s.flashOrderCancelled,
    flashItemPrefix = s.flashItemPrefix,
    cancelOrder = s.cancelOrder,
    callReasonBill = s.callReasonBill,
    callReasonWater = s.callReasonWater,
    callReasonMenuHelp = s.callReasonMenuHelp,
    callReasonOther = s.callReasonOther,
    syncedSecondsAgo = s.syncedSecondsAgo,
    syncedMinutesAgo = s.syncedMinutesAgo,
    toServeTitle = s.floor.toServeTitle,
    servedAction = s.floor.servedAction,
    serveAllReady = s.floor.serveAllReady,
    servedUndoMsg = s.floor.servedUndoMsg,
    undoAction = s.floor.undoAction,
    itemCancelledMsg = s.floor.itemCancelledMsg,
    stepBackAction = s.floor.stepBackAction,
    moreActions = s.floor.moreActions,
    cancelItemAction = s.floor.cancelItemAction,
    confirmCancelCookingItem = s.floor.confirmCancelCookingItem,
    takeOrderAction = s.floor.takeOrderAction,
    orderWaiterLabel = s.floor.orderWaiterLabel,
    flashOrderTaken = s.floor.flashOrderTaken,
)
