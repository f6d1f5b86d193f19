package app.core

/**
 * Weighted mod-10 check digit over the payload, with weights 3 and 1 alternating from the
 * rightmost digit. For "12": 2·3 + 1·1 = 7, giving 3.
 */
internal fun checkDigit(number: String): Int {
    var sum = 0
    var weight = 3 // Start with 3 for the first (rightmost) digit
    for (char in number.reversed()) {
        // Only digits give 0..9 here; isValidCheckedCode checks for digits before calling.
        val digit = char - '0'
        sum += digit * weight
        weight = if (weight == 3) 1 else 3 // Alternate between 3 and 1
    }
    // The outer % 10 turns a sum that is already a multiple of 10 into 0 instead of 10.
    return (10 - (sum % 10)) % 10
}

/**
 * Lengths 8, 12, 13 and 14 are accepted, and the last digit must equal the check digit of the
 * rest. An empty string fails the length test, so last() is never reached on it.
 */
internal fun isValidCheckedCode(code: String): Boolean =
    (code.length in listOf(8, 12, 13, 14)) && code.all { it.isDigit() }.let { allDigits ->
        allDigits && (checkDigit(code.dropLast(1)) == code.last() - '0')
    }
