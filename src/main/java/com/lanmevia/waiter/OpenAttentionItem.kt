/*
 * Callback that opens the order behind an attention list item by passing its orderId to
 * attentionOpen.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.attention.AttentionItem

/** «Открыть заказ» из списка «Внимание». */
internal class OpenAttentionItem(
    private val mainActivity: MainActivity,
) : (AttentionItem) -> Unit {
    override fun invoke(it: AttentionItem) {
        mainActivity.vm.attentionOpen(it.orderId)
    }
}
