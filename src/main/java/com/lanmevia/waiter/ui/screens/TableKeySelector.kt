/*
 * Keys a table by its location id and code id joined with a slash.
 */
package com.lanmevia.waiter.ui.screens

import com.lanmevia.waiter.ui.TableView

internal object TableKeySelector : (TableView) -> Any {
    override fun invoke(table: TableView): Any = table.locationId + "/" + table.codeId
}
