package barcode.gs1

import java.util.Locale
import kotlin.math.pow

object Gs1Parser {

    /**
     * Maps each three-character symbology identifier, such as "]d2", to a symbology; the letter
     * case is part of the key, so "]d" and "]D" differ.
     */
    val formatByPrefix: Map<String, BarcodeSymbology> = buildMap {
        // Stores every given prefix under the same format; a prefix registered twice would keep
        // only the later format.
        fun register(format: BarcodeSymbology, vararg values: String) {
            values.forEach { value -> put(value, format) }
        }

        register(BarcodeSymbology.EAN_13, "]E0", "]E1", "]E2", "]E3")
        register(BarcodeSymbology.EAN_8, "]E4")
        register(BarcodeSymbology.ITF, "]I0", "]I1")
        register(BarcodeSymbology.CODE_128, "]C0", "]C2", "]C4")
        register(BarcodeSymbology.GS1_128, "]C1")
        register(BarcodeSymbology.CODE_39, "]A0", "]A1", "]A2", "]A3", "]A4", "]A5", "]A7")
        register(BarcodeSymbology.CODE_93, "]G0")
        register(BarcodeSymbology.CODABAR, "]F0", "]F1", "]F2", "]F4")
        register(BarcodeSymbology.DATAMATRIX, "]d1", "]d3", "]d4", "]d6")
        register(BarcodeSymbology.GS1_DATAMATRIX, "]d2", "]d5")
        register(BarcodeSymbology.QR, "]Q0", "]Q1", "]Q2", "]Q4", "]Q6")
        register(BarcodeSymbology.GS1_QR, "]Q3", "]Q5")
        register(BarcodeSymbology.PDF417, "]L0", "]L1", "]L2")
        register(BarcodeSymbology.AZTEC, "]z0", "]z1", "]z2", "]z3")
        register(BarcodeSymbology.GS1_DATABAR, "]e0")
    }

    val gs1Formats = setOf(
        BarcodeSymbology.GS1_128,
        BarcodeSymbology.GS1_DATAMATRIX,
        BarcodeSymbology.GS1_QR,
        BarcodeSymbology.GS1_DATABAR,
    )

    val eanUpcFormats = setOf(
        BarcodeSymbology.EAN_13,
        BarcodeSymbology.EAN_8,
        BarcodeSymbology.UPC_A,
        BarcodeSymbology.UPC_E,
        BarcodeSymbology.ITF,
    )

    /**
     * Maps each character of the first string to the character at the same index of the second, so
     * the two strings must stay the same length; latin is read with cyrillic's indices, so a
     * shorter latin string would throw here.
     */
    val cyrillicToLatinKeys = linkedMapOf<Char, Char>().apply {
        val cyrillic = "ёйцукенгшщзхъфывапролджэячсмитьбю.ЁЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮ,\"№;:?/"
        val latin = "`qwertyuiop[]asdfghjkl;'zxcvbnm,./~QWERTYUIOP{}ASDFGHJKL:\"ZXCVBNM<>?@#\$^&|"
        cyrillic.indices.forEach { index -> put(cyrillic[index], latin[index]) }
    }

    /**
     * The range А-я does not include Ё and ё, so they are listed on their own.
     */
    val cyrillicPattern = Regex("[ЁА-яё]")
    internal val digitsPattern = Regex("^\\d+$")
    private val digitsMin2Pattern = Regex("^\\d{2,}$")

    /**
     * Two-digit AIs mapped to their value rule: fixedNumericSpec is exact-length digits that need
     * no separator after them, and variableSpec(max, numeric) is a value of at most max characters
     * that ends at a separator or at the end of input.
     */
    private val ai2Specs = mapOf(
        "00" to fixedNumericSpec(18),
        "01" to fixedNumericSpec(14),
        "02" to fixedNumericSpec(14),
        "03" to fixedNumericSpec(14),
        "04" to fixedNumericSpec(16),
        "10" to variableSpec(20, false),
        "11" to fixedNumericSpec(6),
        "12" to fixedNumericSpec(6),
        "13" to fixedNumericSpec(6),
        "15" to fixedNumericSpec(6),
        "16" to fixedNumericSpec(6),
        "17" to fixedNumericSpec(6),
        "18" to fixedNumericSpec(6),
        "19" to fixedNumericSpec(6),
        "20" to fixedNumericSpec(2),
        "21" to variableSpec(20, false),
        "22" to variableSpec(20, false),
        "30" to variableSpec(8, true),
        "37" to variableSpec(8, true),
        "90" to variableSpec(30, false),
        "91" to variableSpec(90, false),
        "92" to variableSpec(90, false),
        "93" to variableSpec(90, false),
        "94" to variableSpec(90, false),
        "95" to variableSpec(90, false),
        "96" to variableSpec(90, false),
        "97" to variableSpec(90, false),
        "98" to variableSpec(90, false),
        "99" to variableSpec(90, false),
    )

    /**
     * numericSpec entries are fixed-length digits that, unlike fixedNumericSpec, are still
     * followed by a separator when joined.
     */
    private val ai3Specs = mapOf(
        "235" to variableSpec(28, false),
        "240" to variableSpec(30, false),
        "241" to variableSpec(30, false),
        "242" to variableSpec(6, true),
        "243" to variableSpec(20, false),
        "250" to variableSpec(30, false),
        "251" to variableSpec(30, false),
        "253" to variableSpec(30, false),
        "254" to variableSpec(20, false),
        "255" to variableSpec(25, false),
        "400" to variableSpec(30, false),
        "401" to variableSpec(30, false),
        "402" to numericSpec(17),
        "403" to variableSpec(30, false),
        "410" to fixedNumericSpec(13),
        "411" to fixedNumericSpec(13),
        "412" to fixedNumericSpec(13),
        "413" to fixedNumericSpec(13),
        "414" to fixedNumericSpec(13),
        "415" to fixedNumericSpec(13),
        "416" to fixedNumericSpec(13),
        "417" to fixedNumericSpec(13),
        "420" to variableSpec(20, false),
        "421" to variableSpec(12, false),
        "422" to numericSpec(3),
        "423" to variableSpec(15, true),
        "424" to numericSpec(3),
        "425" to variableSpec(15, true),
        "426" to numericSpec(3),
        "427" to variableSpec(3, false),
    )

    private val ai4Specs = mapOf(
        "7001" to numericSpec(13),
        "7002" to variableSpec(30, false),
        "7003" to numericSpec(10),
        "7004" to variableSpec(4, true),
        "7006" to numericSpec(6),
        "7007" to variableSpec(12, true),
        "7008" to variableSpec(3, false),
        "7009" to variableSpec(10, false),
        "7010" to variableSpec(2, false),
        "8001" to numericSpec(14),
        "8002" to variableSpec(20, false),
        "8003" to variableSpec(30, false),
        "8004" to variableSpec(30, false),
        "8005" to numericSpec(6),
        "8006" to numericSpec(18),
        "8007" to variableSpec(34, false),
        "8008" to variableSpec(12, true),
        "8009" to variableSpec(50, false),
        "8012" to variableSpec(20, false),
        "8013" to variableSpec(25, false),
        "8017" to numericSpec(18),
        "8018" to numericSpec(18),
        "8019" to variableSpec(10, true),
        "8020" to variableSpec(25, false),
        "8026" to numericSpec(18),
        "8110" to variableSpec(70, false),
        "8111" to numericSpec(4),
        "8112" to variableSpec(70, false),
        "8200" to variableSpec(70, false),
    )

    private val fourDigitPattern = Regex("^\\d{4}$")
    private val measurePattern = Regex("^3[1-6]\\d\\d$")
    private val measureMediumPattern = Regex("^39[02]\\d$")
    private val measureLargePattern = Regex("^39[13]\\d$")
    /**
     * Allowed characters for non-numeric values: a set of punctuation, digits and ASCII letters;
     * space, '#', '$' and '@' are not in it.
     */
    internal val alphanumericPattern = Regex("^[!\"%&'()*+,\\-./0-9:;<=>?A-Z_a-z]+$")

    /**
     * Matches a whole string made only of "(AI)value" groups, each with a 2 to 4 digit AI and a
     * value without parentheses, e.g. "(01)04600000000003(21)abc".
     */
    val parenthesizedPattern = Regex("^(\\(\\d{2,4}\\)[^()]+)+$")
    val parenthesizedGroupPattern = Regex("\\((\\d{2,4})\\)([^()]+)")
    val parenthesizedAiPattern = Regex("^\\(\\d{2,4}\\)")

    /**
     * Exact value lengths tried by findAiSequence, used when separators are gone; 91 and 93 are
     * assumed to be 4 characters here, while findAi lets them run up to 90.
     */
    private val aiLengths = listOf(
        "11" to 6,
        "17" to 6,
        "91" to 4,
        "93" to 4,
        "7003" to 10,
        "8005" to 6,
    )

    /**
     * Gives 13, 6, 7, 8 and then the remaining numbers from 1 to 20 in ascending order, 20 entries
     * in all.
     */
    val aiSequence: List<Int> = buildList {
        val fixedOrder = listOf(13, 6, 7, 8)
        addAll(fixedOrder)
        (1..20).forEach { value ->
            if (value !in fixedOrder) add(value)
        }
    }

    /**
     * Group 1 captures the 14 digits after a leading "01", but only when "21" follows them
     * directly.
     */
    val gtinWithSerialPattern = Regex("^01(\\d{14})21")
    private val sixDigitPattern = Regex("^\\d{6}$")
    private val netWeightPattern = Regex("^310\\d$")
    val countPattern = Regex("^[1-9]\\d{0,5}$")
    val gtinPattern = Regex("^\\d{14}")

    val complexDatePattern = Regex("^([1-9]\\d{2}|\\d([1-9]\\d|\\d[1-9])){2}([1-9]\\d{7}|\\d([1-9]\\d{6}|\\d([1-9]\\d{5}|\\d([1-9]\\d{4}|\\d([1-9]\\d{3}|\\d([1-9]\\d{2}|\\d([1-9]\\d|\\d[1-9])))))))(0[1-9]|1[0-2])(1[8-9]|[2-9][0-9])([1-9]\\d{2}|\\d([1-9]\\d|\\d[1-9]))[0-9A-Z]{129}$")
    val documentPattern = Regex("^\\d\\d[a-zA-Z0-9]{21}\\d[0-1]\\d[0-3]\\d{10}[a-zA-Z0-9]{31}$")
    val fortyDigitPattern = Regex("^[0-9]{40}$")
    val gtinSerialPrefixPattern = Regex("^01\\d{14}21")
    val gtinPrefixPattern = Regex("^0[012]\\d{14}")

    /**
     * Fixed-length digits that joinElements writes with no separator after them.
     */
    private fun fixedNumericSpec(length: Int) = AiSpec(length, fixed = true, numeric = true, separatorFree = true)

    private fun numericSpec(length: Int) = AiSpec(length, fixed = true, numeric = true, separatorFree = false)

    /**
     * length is the maximum length; numeric picks digits-only over alphanumericPattern.
     */
    private fun variableSpec(length: Int, numeric: Boolean) =
        AiSpec(length, fixed = false, numeric = numeric, separatorFree = false)

    /**
     * Looks up the AI at index, trying the two-digit table first, then the three-digit one, then
     * four-digit codes; a shorter code found in a table wins over any longer reading.
     */
    internal fun findAi(index: Int, value: String): Pair<String, AiSpec>? {
        safeSubstring(value, index, index + 2).let { code ->
            ai2Specs[code]?.let { return code to it }
        }

        safeSubstring(value, index, index + 3).let { code ->
            ai3Specs[code]?.let { return code to it }
        }

        // Near the end of the string safeSubstring returns fewer than 4 characters, so the digit
        // check below rejects it.
        val code4 = safeSubstring(value, index, index + 4)
        if (!fourDigitPattern.containsMatchIn(code4)) return null

        ai4Specs[code4]?.let { return code4 to it }

        // Codes 3100–3699 all get 6 fixed digits, e.g. "3103" followed by "001250".
        if (measurePattern.containsMatchIn(code4)) {
            return code4 to fixedNumericSpec(6)
        }

        // 390x and 392x allow up to 15 digits; 391x and 393x below allow up to 18.
        if (measureMediumPattern.containsMatchIn(code4)) {
            return code4 to variableSpec(15, true)
        }

        if (measureLargePattern.containsMatchIn(code4)) {
            return code4 to variableSpec(18, true)
        }

        if (code4.startsWith("394")) {
            return code4 to numericSpec(4)
        }

        if (code4.startsWith("395")) {
            return code4 to numericSpec(6)
        }

        return null
    }

    /**
     * Clamps start and end to the string and keeps end no smaller than start, so it never throws;
     * ("abc", 2, 10) gives "c" and ("abc", 5, 7) gives "".
     */
    internal fun safeSubstring(value: String, start: Int, end: Int) =
        value.substring(
            start.coerceIn(0, value.length),
            end.coerceIn(start.coerceIn(0, value.length), value.length),
        )

    /**
     * Empty values always fail; fixed specs need the exact length, while variable specs accept any
     * length up to the maximum.
     */
    internal fun matchesSpec(spec: AiSpec, value: String): Boolean {
        if (value.isEmpty()) return false
        val lengthMatches = if (spec.fixed) value.length == spec.length else value.length <= spec.length
        val valueMatches =
            if (spec.numeric) digitsPattern.containsMatchIn(value) else alphanumericPattern.containsMatchIn(value)
        return lengthMatches && valueMatches
    }

    /**
     * Walks the payload one AI at a time and returns null as soon as an AI is unknown, a fixed
     * value runs past the end, or a value breaks its spec.
     */
    internal fun parseElements(value: String): ArrayList<Gs1Field>? {
        val elements = ArrayList<Gs1Field>()
        var index = 0

        while (index < value.length) {
            if (value[index] == '\u001D') {
                index += 1
                continue
            }

            val (code, spec) = findAi(index, value) ?: return null
            val valueStart = index + code.length
            val valueEnd = if (spec.fixed) {
                valueStart + spec.length
            } else {
                val separator = value.indexOf('\u001D', valueStart).let { separatorIndex ->
                    if (separatorIndex >= 0) separatorIndex else value.length
                }
                separator
            }

            if (valueEnd > value.length) return null

            val fieldValue = safeSubstring(value, valueStart, valueEnd)
            if (!matchesSpec(spec, fieldValue)) return null

            elements += Gs1Field(code, fieldValue)
            index = valueEnd
        }

        // Input that is empty or made only of separators gives null rather than an empty list.
        return elements.takeIf { it.isNotEmpty() }
    }

    // Splits a payload that lost its group separators, trying the known lengths of variable-length AIs.
    fun findAiSequence(
        value: String,
        start: Int,
        separatorPositions: HashSet<Int>,
        usedAis: Set<String>,
    ): List<Gs1Field>? {
        // Reaching the end exactly means the split worked.
        if (start == value.length) return emptyList()

        // Candidates come from aiLengths, plus a measure AI read at start, plus "92", which takes
        // 44 characters or else the whole rest of the input.
        val candidates = ArrayList<Pair<String, List<Int>>>()
        for ((code, length) in aiLengths) {
            candidates.add(code to listOf(length))
        }

        val code4 = safeSubstring(value, start, start + 4)
        if (measurePattern.containsMatchIn(code4)) {
            candidates.add(code4 to listOf(6))
        }

        // Characters left after a two-character code; this can be zero or negative near the end,
        // and such lengths are skipped below.
        val remaining = value.length - start - 2
        // When exactly 44 are left, 44 is listed once instead of twice.
        candidates.add("92" to if (remaining == 44) listOf(44) else listOf(44, remaining))

        for ((code, lengths) in candidates) {
            // Each AI may appear only once along one split path.
            if (!value.startsWith(code, start) || code in usedAis) continue
            for (length in lengths) {
                val valueStart = code.length + start
                val valueEnd = valueStart + length
                if (length <= 0 || valueEnd > value.length) continue

                val fieldValue = value.substring(valueStart, valueEnd)
                // 91, 92 and 93 accept alphanumeric values; all other candidates must be digits.
                val valid = if (code != "91" && code != "92" && code != "93") {
                    digitsPattern.containsMatchIn(fieldValue)
                } else {
                    alphanumericPattern.containsMatchIn(fieldValue)
                }
                if (!valid) continue

                // Skips any field that would span a known separator position, so those positions
                // can only fall at field boundaries.
                if (separatorPositions.any { it > start && it < valueEnd }) continue

                // Depth-first backtracking: the first candidate whose remainder also splits fully
                // wins. E.g. "91ABCD92" followed by 44 characters gives 91="ABCD" first; at offset
                // 6, 44 characters are left, so "92" takes them all and the recursion ends.
                val rest = findAiSequence(value, valueEnd, separatorPositions, usedAis + code)
                if (rest != null) {
                    return listOf(Gs1Field(code, fieldValue)) + rest
                }
            }
        }

        return null
    }

    /**
     * Builds one ScanClass from parsed fields; ais keeps the fields in input order because values
     * is a linked map.
     */
    internal fun parseGs1Elements(
        elements: ArrayList<Gs1Field>,
        format: BarcodeSymbology?,
        gsRestored: Boolean,
    ): ScanClass {
        val values = linkedMapOf<String, String>()

        for (element in elements) {
            // A repeated AI makes the whole payload invalid, reported as like GS1.
            if (element.ai in values) {
                return invalidResult(joinElements(elements), format, ElementType.GS1, "gs1-format")
            }
            values[element.ai] = element.value
        }

        val normalized = joinElements(elements)
        // Marking needs 01 and 21 plus at least one of 91, 92 or 93; an 00 field still makes the
        // kind SSCC.
        val isMarking = values.containsKey("01") &&
            values.containsKey("21") &&
            (values.containsKey("91") || values.containsKey("92") || values.containsKey("93"))

        val elementType = when {
            values.containsKey("00") -> ElementType.SSCC
            isMarking -> ElementType.MARKING
            else -> ElementType.GS1
        }

        // Check digits are checked only for 00, 01 and 02, and only when those AIs are present.
        if (listOf("00", "01", "02").any { code ->
                val value = values[code]
                value != null && !hasValidCheckDigit(value)
            }
        ) {
            return invalidResult(normalized, format, elementType, "check-digit")
        }

        // Uses the first 310x AI; its fourth digit is the number of decimal places, e.g. "3103"
        // with "001250" gives 1250 / 10^3 = 1.25.
        val netWeightAi = values.keys.firstOrNull { code -> netWeightPattern.containsMatchIn(code) }
        val count = values["30"] ?: values["37"]
        val mrp = values["92"] ?: values["93"]

        return ScanClass(
            kind = elementType,
            code = normalized,
            symbology = format,
            gtin = values["01"]?.takeIf { it.isNotEmpty() },
            contentGtin = values["02"]?.takeIf { it.isNotEmpty() },
            serial = values["21"]?.takeIf { it.isNotEmpty() },
            lot = values["10"]?.takeIf { it.isNotEmpty() },
            expiry = values["17"]?.let(::parseDateYymmdd),
            bestBefore = values["15"]?.let(::parseDateYymmdd),
            producedAt = values["11"]?.let(::parseDateYymmdd),
            netWeightKg = netWeightAi?.let { ai ->
                values[ai]!!.toLong() / 10.0.pow(ai[3] - '0')
            },
            count = count?.takeIf { it.isNotEmpty() }?.toLong(),
            sscc = values["00"]?.takeIf { it.isNotEmpty() },
            ais = values,
            markingFormat = when {
                // With 8005 the format is "tobacco-block"; otherwise 91 or 92 means "full", and 93
                // alone means "short".
                !isMarking -> null
                "8005" in values -> "tobacco-block"
                "91" in values || "92" in values -> "full"
                else -> "short"
            },
            crypto = if (isMarking) mrp?.takeIf { it.isNotEmpty() } else null,
            cryptoKey = if (isMarking) values["91"]?.takeIf { it.isNotEmpty() } else null,
            mrp = values["8005"]?.takeIf { it.isNotEmpty() },
            incomplete = if (isMarking && mrp.isNullOrEmpty()) true else null,
            gsRestored = if (isMarking && gsRestored) true else null,
        )
    }

    internal fun joinElements(elements: ArrayList<Gs1Field>): String = buildString {
        elements.forEachIndexed { index, element ->
            append(element.ai)
            append(element.value)
            // findAi on a stored AI finds that same AI again, because parsing and lookup use the
            // same tables.
            if (index < elements.lastIndex && !findAi(0, element.ai)!!.second.separatorFree) {
                append('\u001D')
            }
        }
    }

    /**
     * Reads YYMMDD as a year in the 2000s and returns ISO "yyyy-MM-dd", or null when the month is
     * outside 1–12 or the day is too large.
     */
    private fun parseDateYymmdd(value: String): String? {
        if (!sixDigitPattern.containsMatchIn(value)) return null

        val year = value.substring(0, 2).toInt() + 2000
        val month = value.substring(2, 4).toInt()
        var day = value.substring(4, 6).toInt()

        if (month !in 1..12) return null

        val maxDay = when (month) {
            2 -> if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) 29 else 28
            4, 6, 9, 11 -> 30
            else -> 31
        }

        // Day 00 means the last day of the month: "240200" gives 2024-02-29 because 2024 is a leap
        // year, and "250231" gives null.
        if (day == 0) day = maxDay
        if (day > maxDay) return null

        return "%04d-%02d-%02d".format(Locale.ROOT, year, month, day)
    }

    /**
     * The kind becomes INVALID, and like keeps the kind the value would otherwise have had.
     */
    internal fun invalidResult(
        value: String,
        format: BarcodeSymbology?,
        kind: ElementType,
        reason: String,
    ): ScanClass = ScanClass(
        kind = ElementType.INVALID,
        code = value,
        symbology = format,
        error = reason,
        like = kind,
    )

    fun createResult(kind: ElementType, value: String, format: BarcodeSymbology?): ScanClass =
        ScanClass(
            kind = kind,
            code = value,
            symbology = format,
        )

    /**
     * A value that passes the check is reported as UNKNOWN, not EAN.
     */
    fun createEanResult(failedEanCheckDigit: Boolean, value: String, format: BarcodeSymbology?): ScanClass =
        if (failedEanCheckDigit) {
            invalidResult(value, format, ElementType.EAN, "check-digit")
        } else {
            createResult(ElementType.UNKNOWN, value, format)
        }

    /**
     * padStart adds leading zeros up to 14 digits and never shortens, e.g. a 13-digit gtin gets
     * one leading '0'.
     */
    fun createEanWithAddOn(value: String, format: BarcodeSymbology?, ean: String, gtin: String): ScanClass =
        createResult(ElementType.EAN, value, format).copy(
            format = ean,
            gtin = gtin.padStart(14, '0'),
        )

    /**
     * Needs at least two digits. Every digit except the last is weighted 3, 1, 3, ... from the
     * right, and the check digit is (10 - sum % 10) % 10.
     */
    internal fun hasValidCheckDigit(value: String): Boolean {
        if (!digitsMin2Pattern.containsMatchIn(value)) return false

        val body = value.dropLast(1)
        // E.g. "4006381333931": the body reversed is "393331836004", the weighted sum is 89, the
        // check digit is (10 - 9) % 10 = 1, and that matches the last digit.
        val sum = body.reversed().foldIndexed(0) { index, total, char ->
            total + (char - '0') * if (index % 2 == 0) 3 else 1
        }
        val checkDigit = (10 - sum % 10) % 10
        return checkDigit == value.last().toString().toInt()
    }

    fun isSeparatorKey(event: HidKey): Boolean =
        event.key == "\u001D" ||
            event.ctrl && (event.key == "]" || event.code == "BracketRight") ||
            event.key == "Tab" ||
            event.key in listOf("F8")

    /**
     * Trims only space, tab, CR and LF from both ends, unlike the no-argument trim(), which
     * removes any Unicode whitespace.
     */
    fun trimWhitespace(s: String): String =
        s.trim { it == ' ' || it == '\t' || it == '\r' || it == '\n' }
}
