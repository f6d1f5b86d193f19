package com.lanmevia.waiter.attention

/**
 * An event reduced to its attention signal: an [AttentionKind] plus the names of what is ready.
 * @property kind the attention class of the event.
 * @property readyNames names of what is ready; empty by default.
 */
data class ClassifiedEvent(
    val kind: AttentionKind,
    val readyNames: List<String> = emptyList(),
)
