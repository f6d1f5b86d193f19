package com.lanmevia.waiter.voice

import app.orders2.Order
import app.orders2.StatusUtils
import java.util.Locale
import java.util.regex.Pattern

/**
 * Resolves a voice order key ("current", "order:<id>", "table:<token>") against
 * the orders that are not in a terminal status.
 */
internal fun resolveVoiceOrder(key: String?, orders: List<Order>, current: Order?): Order? {
    // A blank status counts as "new", so orders without a status stay live.
    val live = orders.filter { (it.status.ifBlank { "new" }) !in StatusUtils.terminalStatuses }
    val cur =
        if (current != null && (current.status.ifBlank { "new" }) !in StatusUtils.terminalStatuses) current else null
    return when {
        key.isNullOrBlank() || key == "current" -> cur ?: live.firstOrNull()
        key.startsWith("order:") -> {
            // "order:#42" resolves to id 42.
            val id = key.removePrefix("order:").trim().removePrefix("#")
            live.firstOrNull { it.id.toString() == id }
        }
        key.startsWith("table:") -> {
            val token = key.removePrefix("table:").trim().lowercase(Locale.ROOT)
            // Table-key matches win over exact label matches.
            live.firstOrNull { tableTokenMatches(it.tableCode, token) }
                ?: live.firstOrNull { (it.tableLabel ?: "").lowercase(Locale.ROOT) == token }
        }
        else -> cur ?: live.firstOrNull()
    }
}

/**
 * Numeric tokens must match as a whole number inside the table key;
 * other tokens match as a plain substring.
 */
fun tableTokenMatches(tableKey: String?, token: String): Boolean {
    val tk = (tableKey ?: "").lowercase(Locale.ROOT).trim()
    // Rejecting an empty token keeps contains() from matching every key.
    if (tk.isEmpty() || token.isEmpty()) return false
    if (tk == token) return true
    return if (token.all { Character.isDigit(it) }) {
        // Digit tokens need a non-digit or an edge on both sides: "1" matches "t-1" but not
        // "t-12".
        Pattern.compile("(^|\\D)" + Pattern.quote(token) + "($|\\D)").matcher(tk).find()
    } else {
        tk.contains(token)
    }
}
