package app.orders2

/** The order sheet's texts under the name [app.orders.ui2.OrderScreenRestartLambda] imports them by. */
typealias OrderInfo = app.orders.text.OrderInfo
