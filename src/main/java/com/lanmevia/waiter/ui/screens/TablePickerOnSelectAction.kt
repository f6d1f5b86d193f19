/*
 * Calls onSelectTable with null and serves as the no-table entry's click action.
 */
package com.lanmevia.waiter.ui.screens

import app.pos.TableCode

internal class TablePickerOnSelectAction(
    private val onSelectTable: (TableCode?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelectTable(null)
    }
}
