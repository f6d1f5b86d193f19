package com.lanmevia.waiter.attention

/**
 * The content of a waiter notification — a [title] and a [body].
 * @property title Composed title.
 * @property body Composed body.
 */
data class NotificationText(
    val title: String,
    val body: String,
)
