// Minified names of kotlin.ranges functions.
package a4

/** RangesKt. */
object y_2 {
    fun b(value: Float, minimum: Float): Float = value.coerceAtLeast(minimum)
    fun d(value: Float, maximum: Float): Float = value.coerceAtMost(maximum)
    fun g(value: Float, minimum: Float, maximum: Float): Float = value.coerceIn(minimum, maximum)
    fun h(value: Int, minimum: Int, maximum: Int): Int = value.coerceIn(minimum, maximum)
}
