/*
 * Renders one menu row for a lazy-list slot: each category gets one instance, and each call
 * receives an index into that category's items.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.data.CdnMenuItem
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TakingUi
import com.lanmevia.waiter.ui.currency

internal class MenuItemsItemContent(
    private val items: List<CdnMenuItem>,
    private val strings: Strings,
    private val ui: TakingUi,
    private val onOpenItem: (CdnMenuItem) -> Unit,
) {
    /**
     * The LazyItemScope argument is unused; p2 is the index within this category's items, not
     * within the whole list.
     */
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        val item = items[p2]
        // Each row gets its own OpenItemAction, which passes this item to onOpenItem when the row
        // is tapped.
        MenuItemRow(
            strings = strings,
            item = item,
            currency = ui.currency,
            onClick = OpenItemAction(onOpenItem, item),
        )
    }
}
