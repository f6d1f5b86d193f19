package app.obveren

/** The context of one TSD operation under the name the pricing actions use: the operation's [SessionState]. */
typealias TsdOperationContext = SessionState
