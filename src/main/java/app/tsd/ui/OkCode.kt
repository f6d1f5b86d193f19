/*
 * Value holder for one code string, printed as Ok(code=...).
 */
package app.tsd.ui

data class OkCode(
    val code: String
) {
    override fun toString(): String = "Ok(code=$code)"
}
