package app.format

/** Last step of a value class's toString. */
object FormatUtils {
    @JvmStatic
    fun finishWith(sb: StringBuilder, value: Int, closing: String): String = sb.append(value).append(closing).toString()

    /** One field's properties: [tag] under its annotation [type] (the encoders' field descriptors). */
    @JvmStatic
    fun withTag(type: Class<out Annotation>, tag: Annotation): Map<Class<*>, Annotation> = hashMapOf(type to tag)

    /** Freezes a field's properties. */
    @JvmStatic
    fun register(properties: Map<Class<*>, Annotation>): Map<Class<*>, Annotation> =
        java.util.Collections.unmodifiableMap(HashMap(properties))
}
