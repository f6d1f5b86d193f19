package app.format

/** Last step of a value class's toString. */
object FormatUtils {
    @JvmStatic
    fun finishWith(sb: StringBuilder, value: Int, closing: String): String = sb.append(value).append(closing).toString()
}
