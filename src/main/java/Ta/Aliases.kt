// Minified names of kotlin.text functions.
package Ta

/** StringsKt. */
object m_2 {
    fun h0(n: Int, s: String): String = s.take(n)
    fun e0(s: String, delimiter: Char): String = s.substringBefore(delimiter)
    fun I(s: CharSequence): Boolean = s.isBlank()
}

/** StringsJVM: [j] is equals, [r] is startsWith. */
object t_2 {
    fun j(a: String?, b: String?): Boolean = a == b
    fun r(s: String, prefix: String, ignoreCase: Boolean): Boolean = s.startsWith(prefix, ignoreCase)
}

/** takeLast. */
fun i0(n: Int, s: String): String = s.takeLast(n)
