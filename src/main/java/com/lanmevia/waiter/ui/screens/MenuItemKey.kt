/*
 * Builds each menu row's lazy-list key from the category id and the item id.
 */
package com.lanmevia.waiter.ui.screens

import app.pos.CdnCategory
import com.lanmevia.waiter.data.CdnMenuItem

/**
 * 아이템 키: `"카테고리ID/아이템ID"`.
 */
internal class MenuItemKey(private val category: CdnCategory) : (CdnMenuItem) -> Any {
    /**
     * Scoping by category keeps keys distinct when one item id appears in two categories, because
     * Compose lazy lists reject duplicate keys.
     */
    override fun invoke(it: CdnMenuItem): Any = "${category.id}/${it.id}"
}
