/*
 * Supplies each ready item's dish as its text in the summary.
 */
package com.lanmevia.waiter.ui

internal val WaiterViewModelVoiceListReadySummary21: (WaiterViewModel.ReadyRef) -> CharSequence = { i -> i.dish }
