package app.camera

/** Adds a Double's hash to a value class's running hashCode. */
object DoubleHashing {
    @JvmStatic
    fun combine(acc: Int, factor: Int, value: Double): Int = (acc + value.hashCode()) * factor
}
