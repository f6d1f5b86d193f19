package com.lanmevia.waiter.attention

import app.camera.FormatUtils.resolveLabel
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.screens.ordersStrings

/**
 * Notification titles and bodies built from the localized [Strings].
 */
object AttentionText {

    /** Replaces each `{name}` placeholder in [template] with its value, in order. */
    private fun fmt(template: String, vararg pairs: Pair<String, String>): String {
        var s = template
        // Pairs are applied in sequence, so a value that itself contains a later `{key}` gets
        // replaced too.
        for ((k, v) in pairs) s = s.replace("{$k}", v)
        return s
    }

    /** "2 items · 45.00" style summary; null parts omitted. */
    private fun summary(strings: Strings, itemCount: String?, totalAmount: String?): String {
        val parts = buildList {
            itemCount?.let { add("${strings.notifSummaryItems}: $it") }
            totalAmount?.let { amt ->
                val v = amt.toDoubleOrNull()
                // Numeric totals get two decimals in the default locale ("45" → "45.00"); anything
                // unparsable is shown as given.
                add("${strings.notifSummaryTotal}: ${if (v != null) "%.2f".format(v) else amt}")
            }
        }
        // With neither count nor total, the body is the generic open-to-view text.
        return if (parts.isEmpty()) strings.notifOpenToView else parts.joinToString(SEP)
    }

    /**
     * Title and body for a background notification; the facts' own title
     * and body take precedence over the built ones.
     */
    fun forBackground(
        s: Strings,
        f: OrderEventFacts,
        ev: ClassifiedEvent,
        tableLabel: String?,
    ): NotificationText {
        val title = f.title ?: title(
            s, ev.kind, tableLabel, f.orderNumber,
            f.waiterCallReason, ev.readyNames,
        )
        // The built body is used only when the facts carry none.
        val body = f.body ?: when (ev.kind) {
            AttentionKind.WAITER_CALL -> s.notifGuestCallsWaiter
            AttentionKind.ITEM_READY -> s.notifOpenToView
            AttentionKind.ORDER_READY -> s.notifOpenToView
            else -> summary(s, f.itemCount, f.totalAmount)
        }
        return NotificationText(title, body)
    }

    /** "Your order is ready", prefixed with the table when one is known. */
    fun orderReady(s: Strings, tableLabel: String?, orderNumber: String?): String {
        // A blank or "0" order number counts as absent and gives the unnumbered text.
        val num = orderNumber?.trim()?.takeIf { it.isNotEmpty() && it != "0" }
        val base = if (num != null) fmt(s.notifOrderReadyNum, "num" to num) else s.notifOrderReady
        val table = tableLabel?.trim()?.takeIf { it.isNotEmpty() }
        // place() gets the table only, so the order number appears once, inside base.
        return if (table != null) "${place(s, table, null)}$SEP$base" else base
    }

    /** Table label → Table {n}; else order number → Order #n; else generic. */
    fun place(s: Strings, tableLabel: String?, orderNumber: String?): String {
        val table = tableLabel?.trim()?.takeIf { it.isNotEmpty() }
        if (table != null) return fmt(s.notifTableTitle, "table" to table)
        val num = orderNumber?.trim()?.takeIf { it.isNotEmpty() && it != "0" }
        if (num != null) return fmt(s.notifOrderNumTitle, "num" to num)
        return s.notifOrderFallback
    }

    /** Up to 3 item names, the rest as a count. */
    fun readyItems(s: Strings, names: List<String>): String {
        // Five names give the first three joined, then " +2"; three or fewer give no suffix.
        val shown = names.distinct().take(3).joinToString(", ")
        val extra = names.distinct().size - 3
        val list = if (extra > 0) "$shown +$extra" else shown
        return fmt(s.notifReadyItems, "items" to list)
    }

    /** Localized label for a waiter-call reason. */
    fun reasonLabel(s: Strings, reason: String?): String =
        resolveLabel(reason, ordersStrings(s))

    /**
     * Builds the title for [kind] around place(): the table, else the order number, else the
     * fallback.
     */
    fun title(
        s: Strings,
        kind: AttentionKind,
        tableLabel: String?,
        orderNumber: String?,
        waiterReason: String?,
        readyNames: List<String>,
    ): String {
        val place = place(s, tableLabel, orderNumber)
        return when (kind) {
            AttentionKind.WAITER_CALL ->
                "$place$SEP${reasonLabel(s, waiterReason)}"
            AttentionKind.NEW_ORDER ->
                "${s.notifNewOrder}$SEP$place"
            AttentionKind.ITEM_READY -> {
                // With no ready names, an item-ready title reads the same as order-ready.
                if (readyNames.isNotEmpty()) "$place$SEP${readyItems(s, readyNames)}"
                else orderReady(s, tableLabel, orderNumber)
            }
            AttentionKind.ORDER_READY ->
                orderReady(s, tableLabel, orderNumber)
            AttentionKind.OTHER_UPDATE ->
                "${s.notifOrderUpdate}$SEP$place"
        }
    }

    /**
     * Same string as BannerCoalescer's separator.
     */
    private const val SEP = " · "
}
