/*
 * Returns each table's id as the key for a table-picker row.
 */
package com.lanmevia.waiter.ui.screens

import app.pos.TableCode

internal object TablePickerIdKey : (TableCode) -> Any {
    override fun invoke(table: TableCode): Any {
        return table.id
    }
}
