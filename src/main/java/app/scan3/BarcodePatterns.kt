/*
 * Holds precompiled patterns for sorting scanned codes: a short prefix of "]" or ")" plus up to
 * four letters or digits, a code that starts with 01, fourteen digits and 21, and codes split
 * around 91, 92 or 93.
 */
package app.scan3

import java.util.regex.Pattern

internal object BarcodePatterns {
  val AI_PREFIX: Pattern
  val GS1_01_21: Pattern
  /**
   * Group 1 is the fourteen digits and group 2 is everything after 21, line breaks included.
   */
  val GS1_01_21_ANY: Pattern
  val PLU91: Pattern
  val PLU9123: Pattern
  const val DEFAULT_FLAGS: Int = 0

  init {
    AI_PREFIX = Pattern.compile("^[\\])][A-Za-z0-9]{1,4}$")
    GS1_01_21 = Pattern.compile("^01\\d{14}21")
    // Case-insensitive matching also turns on Unicode case folding, as Kotlin's Regex does
    GS1_01_21_ANY = Pattern.compile(
      "^01(\\d{14})21(.*)$",
      RegexOption.DOT_MATCHES_ALL.value.let { if ((it and Pattern.CASE_INSENSITIVE) != 0) it or Pattern.UNICODE_CASE else it }
    )
    PLU91 = Pattern.compile(
      "^(?:91|92|93)(.*)$",
      RegexOption.DOT_MATCHES_ALL.value.let { if ((it and Pattern.CASE_INSENSITIVE) != 0) it or Pattern.UNICODE_CASE else it }
    )
    // The lazy first group splits at the earliest 91/92/93 that leaves at least one character,
    // e.g. "12913" gives "12" and "3".
    PLU9123 = Pattern.compile(
      "^(.*?)(?:91|92|93)(.+)$",
      RegexOption.DOT_MATCHES_ALL.value.let { if ((it and Pattern.CASE_INSENSITIVE) != 0) it or Pattern.UNICODE_CASE else it }
    )
  }


}
