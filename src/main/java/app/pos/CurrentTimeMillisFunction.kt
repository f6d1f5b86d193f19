/*
 * Exposes System.currentTimeMillis as a reusable zero-argument function value.
 */
package app.pos

object CurrentTimeMillisFunction : () -> Long { override fun invoke() = System.currentTimeMillis() }
