package app.orders2

/** Why an order can't be moved to another table. */
enum class ConflictType { TERMINAL, PAID, AGGREGATOR, NO_TABLE, SAME_TABLE, DIFFERENT_LOCATION }
