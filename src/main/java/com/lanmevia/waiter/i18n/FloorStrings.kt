package com.lanmevia.waiter.i18n

/**
 * Strings for the Floor screen and the order / to-serve actions it uses. Plain `{name}`
 * placeholders.
 */
public data class FloorStrings(
    public val tableMine: String = "mine",
    public val tableOrdersCount: String = "{n} orders",
    public val tableReady: String = "Ready {n}",

    public val tablesLoadFailed: String = "Couldn't load tables",

    // table orders
    public val tableOrdersTitle: String = "{table} · orders",
    public val tableNewOrderHere: String = "New order for this table",
    public val tableReservation: String = "Reservation {time} · {n} guests",

    // to serve
    public val toServeTitle: String = "To serve · {n}",
    public val servedAction: String = "Served",
    public val serveAllReady: String = "All ready served · {n}",
    public val servedUndoMsg: String = "Served: {n}",
    public val undoAction: String = "Undo",
    public val itemCancelledMsg: String = "Item cancelled",
    public val stepBackAction: String = "Step back",
    public val moreActions: String = "More",
    public val cancelItemAction: String = "Cancel item",
    public val confirmCancelCookingItem: String =
        "The item is already in the kitchen. Cancel it?",

    // taking over an order
    public val takeOrderAction: String = "Take this order",
    public val orderWaiterLabel: String = "Waiter: {name}",
    public val flashOrderTaken: String = "Order is yours",
    public val cancelOrderAskManager: String =
        "Items are already in the kitchen — ask a manager to cancel the order.",
    public val gotIt: String = "Got it",
)
