/*
 * Formats one group as key, colon, space, then its dishes joined by commas, e.g. "T1: soup,
 * salad".
 */
package com.lanmevia.waiter.ui

internal val WaiterViewModelVoiceListReadySummary2: (Map.Entry<String, List<WaiterViewModel.ReadyRef>>) -> CharSequence = { e ->
    buildString {
        append(e.key).append(": ").append(e.value.joinToString(", ", transform = WaiterViewModelVoiceListReadySummary21))
    }
}
