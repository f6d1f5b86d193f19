/*
 * Table-list screen state, starting as loading, empty and unfiltered.
 */
package com.lanmevia.waiter.ui

data class TablesUi(
    val loading: Boolean = true,
    val tables: List<TableView> = emptyList(),
    val mineOnly: Boolean = false,
    val error: String? = null,
) {
    /**
     * Recomputed on each read; mineOnly keeps only tables flagged mine.
     */
    val visibleTables: List<TableView>
        get() = if (mineOnly) tables.filter { it.mine } else tables
}
