/*
 * A singleton zero-argument function object whose every invocation returns null.
 */
package app.key

object NullProvider : Function0<Nothing?> {

    override fun invoke(): Nothing? {
        return null
    }
}
