/*
 * Callback that opens the order behind an attention banner by passing its orderId to the view
 * model's attentionOpen.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.attention.AttentionBanner

/** Открыть заказ бейджа «Внимание». */
internal class OpenAttentionBanner(
    private val mainActivity: MainActivity,
) : (AttentionBanner) -> Unit {
    override fun invoke(it: AttentionBanner) {
        mainActivity.vm.attentionOpen(it.orderId)
    }
}
