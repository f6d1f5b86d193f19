package com.lanmevia.waiter.attention

import app.orders2.Order

/**
 * Build the open intent from an order id and an attention kind name. The orderId gate is
 * strict: a blank/absent id yields null, never a guessed order.
 * The kind is parsed inside a Result guard, so an unknown value degrades to null
 * without throwing.
 * @param orderId The order id, or null.
 * @param attentionKind A valid `AttentionKind.name`, or null.
 */
fun openOrderIntentFrom(orderId: String?, attentionKind: String?): OpenOrderIntent? {
    // Whitespace-only ids yield null, and a padded id such as " 42 " is kept as "42".
    val needsAttention = orderId?.trim()?.toString()?.takeIf { it.isNotEmpty() } ?: return null
    return OpenOrderIntent(orderId = needsAttention, kind = attentionKind?.let {
        runCatching { AttentionKind.valueOf(it) }.getOrNull() })
}

/**
 * Decide what to do with the targeted order: focus it when present, otherwise wait while
 * loading, refresh once, and give up after a refresh.
 */
fun resolveOpenOrder(
    orderId: String,
    orders: List<Order>,
    isLoading: Boolean,
    alreadyRefreshed: Boolean,
): OpenOrderStep {
    // Ids match ignoring case, so "ab1" finds "AB1"; with duplicates the first match wins.
    val order = orders.firstOrNull { it.id.equals(orderId, ignoreCase = true) }
    if (order != null) {
        return OpenOrderStep.Found(order)
    }
    // Loading is checked first, so an ongoing load waits even after a refresh.
    return if (isLoading) OpenOrderStep.Wait else if (!alreadyRefreshed) OpenOrderStep.Refresh else OpenOrderStep.GiveUp
}
