/*
 * Fills a lazy list with every category in ui.categories order, emitting one header item followed
 * by that category's rows.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import com.lanmevia.waiter.data.CdnMenuItem
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TakingUi

/**
 * 카테고리 → 아이템 플랫 목록. 헤더 키는 `"cat-$catId"`, 아이템 키는 `"$catId/$id"`.
 */
internal class MenuLazyListContent(
    private val ui: TakingUi,
    private val strings: Strings,
    private val onOpenItem: (CdnMenuItem) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        for (category in ui.categories) {
            // The "cat-" prefix sets header keys apart from item keys, which take the form
            // "id/id".
            val key = "cat-${category.id}"
            scope.item(key = key) { CategoryHeader(category) }

            val items = category.items
            // This is built once per category and shared by all of its rows, so the index each row
            // passes is local to this category's items.
            val itemContent = MenuItemsItemContent(items, strings, ui, onOpenItem)
            // NoItemKey makes every row's content type null.
            scope.items(
                items.size,
                key = ItemKeyProvider(MenuItemKey(category), items),
                contentType = ItemContentTypeProvider(NoItemKey, items),
            ) { index ->
                itemContent(this, index)
            }
        }
    }
}
