/*
 * Turns a tap on an attention banner into a view-model call that marks the waiter as going, using
 * only the banner's orderId.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.attention.AttentionBanner

/** Бейдж «Внимание»: отметить, что официант идёт. */
internal class GoAttentionBanner(
    private val mainActivity: MainActivity,
) : (AttentionBanner) -> Unit {
    override fun invoke(it: AttentionBanner) {
        mainActivity.vm.attentionGoing(it.orderId)
    }
}
