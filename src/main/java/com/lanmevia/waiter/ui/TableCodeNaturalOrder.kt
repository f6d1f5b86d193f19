package com.lanmevia.waiter.ui

import app.pos.TableCode

/**
 * Compares only codeName, so other TableCode fields never affect the order.
 */
private object TableCodeNaturalOrder : (TableCode, TableCode) -> Int {
    override fun invoke(
        left: TableCode,
        right: TableCode,
    ): Int =
        naturalCompare(left.codeName, right.codeName)
}
