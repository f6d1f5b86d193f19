/*
 * Implementers expose an expiresAt timestamp as a Long, read through getExpiresAt from Java.
 */
package app.orders2

interface ItemOverride {
    val expiresAt: Long
}
