@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Minified name of kotlin's Result as Java frames build it.
package xa

/** `new xa.n_2(value)`: wraps a Result's raw value (the value itself, or a Result.Failure) as a kotlin.Result. */
object n_2 {
    @JvmStatic
    fun box(value: Any?): Any = Result<Any?>(value)
}
