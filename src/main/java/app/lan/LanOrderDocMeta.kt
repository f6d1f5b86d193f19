/*
 * Carries an order document's feed, revision number, and its current and local flags.
 */
package app.lan

data class LanOrderDocMeta(
    val feed: LanFeedMeta,
    val rev: Long,
    val current: Boolean,
    val local: Boolean,
)
