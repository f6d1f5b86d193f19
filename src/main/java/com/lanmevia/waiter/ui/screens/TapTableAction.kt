/*
 * Binds one table to the tap callback so it can run without arguments.
 */
package com.lanmevia.waiter.ui.screens

import com.lanmevia.waiter.ui.TableView

internal class TapTableAction(
    private val onTapTable: (TableView) -> Unit,
    private val table: TableView,
) : () -> Unit {
    override fun invoke() {
        onTapTable(table)
    }
}
