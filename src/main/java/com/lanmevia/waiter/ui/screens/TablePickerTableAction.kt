/*
 * Calls onSelectTable with the captured table and serves as a table row's click action.
 */
package com.lanmevia.waiter.ui.screens

import app.pos.TableCode

internal class TablePickerTableAction(
    private val onSelectTable: (TableCode?) -> Unit,
    private val table: TableCode,
) : () -> Unit {
    override fun invoke() {
        onSelectTable(table)
    }
}
