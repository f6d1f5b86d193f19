package com.lanmevia.waiter.ui.screens

import com.lanmevia.waiter.data.TableCode

internal class TablePickerTableAction(
    private val onSelectTable: (TableCode?) -> Unit,
    private val table: TableCode,
) : () -> Unit {
    /**
     * Selects this row's table; each row gets its own instance.
     */
    override fun invoke() {
        onSelectTable(table)
    }
}
