package com.lanmevia.waiter.ui.screens

import com.lanmevia.waiter.ui.TableView

/**
 * Per-table lambda used by [TablesContent]; always `null`.
 */
internal object TablesContentTileKey : Function1<TableView, Nothing?> {
    /**
     * Ignores t and returns null for every table.
     */
    override fun invoke(t: TableView): Nothing? = null
}
