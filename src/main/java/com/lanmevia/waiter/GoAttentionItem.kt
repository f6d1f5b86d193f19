package com.lanmevia.waiter

import com.lanmevia.waiter.attention.AttentionItem

/** Заказ из списка «Внимание»: отметить, что официант идёт. */
internal class GoAttentionItem(
    private val mainActivity: MainActivity,
) : (AttentionItem) -> Unit {
    /**
     * Only the item's order id reaches the view model.
     */
    override fun invoke(it: AttentionItem) {
        mainActivity.vm.attentionGoing(it.orderId)
    }
}
