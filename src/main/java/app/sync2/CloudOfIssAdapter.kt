/*
 * Maps two known cloud strings to short labels; any other cloud yields null.
 */
package app.sync2

private object CloudOfIssAdapter : (String) -> String? {
    override fun invoke(cloud: String): String? = when (cloud) {
        "lanmevia:aws" -> "aws"
        "lanmevia:yc" -> "yc"
        else -> null
    }
}
