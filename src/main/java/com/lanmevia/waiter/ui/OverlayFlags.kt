/*
 * Holds one flag per overlay, all false by default; backTarget reads them to pick what a back
 * press closes.
 */
package com.lanmevia.waiter.ui

internal data class OverlayFlags(
    val itemOptions: Boolean = false,
    val taking: Boolean = false,
    val payment: Boolean = false,
    val orderDetail: Boolean = false,
    val tableChooser: Boolean = false,
    val attention: Boolean = false,
    val hall: Boolean = false,
    val scan: Boolean = false,
    val voiceKeys: Boolean = false,
    val settings: Boolean = false,
)
