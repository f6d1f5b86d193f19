package com.lanmevia.waiter.ui.screens

import com.lanmevia.waiter.data.CdnMenuItem

/** 아이템 행 클릭 시 [onOpenItem]에 [item]을 넘긴다. */
internal class OpenItemAction(
    private val onOpenItem: (CdnMenuItem) -> Unit,
    private val item: CdnMenuItem,
) : () -> Unit {
    /**
     * The item is bound at construction, so every call reports that same item.
     */
    override fun invoke() {
        onOpenItem(item)
    }
}
