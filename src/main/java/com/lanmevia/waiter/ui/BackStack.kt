/*
 * Chooses which open overlay a back press closes by checking the flags in a fixed priority order,
 * and returns null when no flag is set.
 */
package com.lanmevia.waiter.ui

internal fun backTarget(f: OverlayFlags): BackTarget? = when {
    // Item options win only while taking is also set.
    f.itemOptions && f.taking -> BackTarget.ITEM_OPTIONS
    f.taking -> BackTarget.TAKING
    f.payment -> BackTarget.PAYMENT
    f.orderDetail -> BackTarget.ORDER_DETAIL
    f.tableChooser -> BackTarget.TABLE_CHOOSER
    f.attention -> BackTarget.ATTENTION
    f.hall -> BackTarget.HALL
    f.scan -> BackTarget.SCAN
    f.voiceKeys -> BackTarget.VOICE_KEYS
    f.settings -> BackTarget.SETTINGS
    else -> null
}
