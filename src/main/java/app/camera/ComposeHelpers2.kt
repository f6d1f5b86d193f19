package app.camera

/** Steps of the value classes' hashCode. */
object ComposeHelpers2 {
    @JvmStatic
    fun combineDouble(acc: Int, factor: Int, value: Double): Int = (acc + value.hashCode()) * factor

    @JvmStatic
    fun mixLong(value: Long, acc: Int, factor: Int): Int = (acc + value.hashCode()) * factor

    @JvmStatic
    fun combineHash(acc: Int, factor: Int, value: Boolean): Int = (acc + value.hashCode()) * factor
}
