package com.lanmevia.waiter.ui

import app.pos.TableCode

/**
 * Compares only name, so other TableCode fields never affect the order.
 */
private object TableCodeNaturalOrder : (TableCode, TableCode) -> Int {
    override fun invoke(
        left: TableCode,
        right: TableCode,
    ): Int =
        naturalCompare(left.name, right.name)
}
