package app.lambda

/** Steps of the value classes' hashCode and toString. */
object HashCombiner {
    /** Adds [value]'s hash to [acc] and multiplies by [factor]. */
    @JvmStatic
    fun combine(value: Any?, acc: Int, factor: Int): Int = (acc + value.hashCode()) * factor

    @JvmStatic
    fun appendClosing(sb: StringBuilder, value: Boolean, closing: String): String = sb.append(value).append(closing).toString()
}
