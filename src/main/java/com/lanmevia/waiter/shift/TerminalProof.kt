package com.lanmevia.waiter.shift

/**
 * Terminal [id] together with an optional [code] and [nonce].
 */
data class TerminalProof(
    val id: String,
    val code: String? = null,
    val nonce: String? = null,
)
