package orders

/** The order row under the name some waiter lambdas import it by. */
typealias OrderSummary = app.orders2.Order
