/*
 * A single shared no-argument function that returns null on every call.
 */
package app.functions

object NullSupplier : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
