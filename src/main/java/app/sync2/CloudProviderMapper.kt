/*
 * Maps two exact provider strings to cloud names; any other yields null.
 */
package app.sync2

fun cloudOfIss(provider: String): String? = when (provider) { "lanmevia:aws" -> "aws"; "lanmevia:yc" -> "yc"; else -> null }
