package com.lanmevia.waiter.ui

import app.pos.TakingUiState

/** An in-progress ticket for a chosen table. [TakingUiState.active] gates the whole mode. */
typealias TakingUi = TakingUiState

/**
 * Falls back to "GEL" when there is no location or it has no currency.
 */
val TakingUi.currency: String get() = getCurrencyCode()

/**
 * Recomputed from lines on every read, so it never goes stale.
 */
val TakingUi.subtotal: Double get() = lines.sumOf { it.amount }

/**
 * Checks lines only.
 */
fun TakingUi.isEmpty(): Boolean = lines.isEmpty()
