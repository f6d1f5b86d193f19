/*
 * Classifies one raw scan string as a ScanClass through a fixed sequence of steps in
 * ScanEvent.parse. The normalisation steps (HID layout translation, configured prefix and suffix,
 * AIM modifier, separator conversion, GS trimming) rewrite one working string s and settle the
 * symbology in format. The recognisers then run in order: service T-codes, cell prefixes,
 * parenthesised GS1, digit-only codes, GTIN-plus-serial marking, generic GS1 elements, excise
 * formats and tobacco packs. The first recogniser that returns ends the call. ParseOptions
 * supplies the per-call settings, and Gs1Parser does the pattern matching and builds the results.
 */
package app.draw

import barcode.gs1.BarcodeSymbology
import barcode.gs1.ElementType
import barcode.gs1.Gs1Field
import barcode.gs1.Gs1Parser
import barcode.gs1.InputSource
import barcode.gs1.ParseOptions
import barcode.gs1.PriceMode
import barcode.gs1.PricedWeight
import barcode.gs1.ScanClass
import barcode.gs1.ScanError
import barcode.gs1.EmptyLists

/**
 * Единое событие скана: сырая строка, символика, источник ввода и время.
 */
data class ScanEvent(
    val raw: String,
    val symbology: BarcodeSymbology?,
    val source: InputSource,
    val at: Long,
    val deviceId: String? = null,
    /** Канал, через который пришёл скан. */
    val via: String? = null,
    /** Тайминг HID-ввода. */
    val hidTiming: ScanTiming? = null,
    /** Количество кадров, из которых собран скан. */
    val frameCount: Int = 1
) {
    /**
     * Разбор сырой строки скана: HID-нормализация, префиксы/суффиксы, AIM-модификатор,
     * служебные T-коды, префиксы ячеек, GS1 (со скобками и без), EAN/UPC/весовые коды,
     * маркировка, акцизные марки и табачные пачки.
     */
    fun parse(opts: ParseOptions): ScanClass? {
        // A source set in the options overrides the event's own source for this call only, so a
        // caller can force or suppress HID handling.
        val src = opts.source ?: source
        var s = Gs1Parser.trimWhitespace(raw)

        // 1. HID-keyboard translate
        if (src == InputSource.HID && opts.hidTranslate != false) {
            // Translation runs only when the string contains a Cyrillic match, and it maps each
            // character through cyrillicToLatinKeys while keeping unmapped characters as they are.
            // A null hidTranslate counts as enabled; only an explicit false turns translation off.
            if (Gs1Parser.cyrillicPattern.containsMatchIn(s)) {
                val sb = StringBuilder(s.length)
                for (ch in s) {
                    sb.append(Gs1Parser.cyrillicToLatinKeys[ch] ?: ch)
                }
                s = sb.toString()
            }
        }

        // 2. Strip prefix/suffix
        val pref = opts.prefix
        // Prefix and suffix are compared after HID translation, so they must be configured in
        // their translated form. Each is stripped at most once.
        if (!pref.isNullOrEmpty() && s.startsWith(pref)) {
            s = s.substring(pref.length)
        }
        val suf = opts.suffix
        if (!suf.isNullOrEmpty() && s.endsWith(suf)) {
            s = s.substring(0, s.length - suf.length)
        }
        // Trimmed again because removing a prefix or suffix can expose whitespace that sat inside
        // it.
        s = Gs1Parser.trimWhitespace(s)

        // 3. AIM Modifier
        var format: BarcodeSymbology? = null
        // A known symbology reported with the event takes priority, and the AIM mapping below only
        // fills format when it is still null.
        if (symbology != null && symbology != BarcodeSymbology.UNKNOWN) {
            format = symbology
        }
        if (s.length >= 3) {
            val mod3 = s.substring(0, 3)
            // The first three characters are looked up in formatByPrefix. When they match, they
            // are removed even if format was already set, so the modifier never reaches the later
            // patterns.
            val mapped = Gs1Parser.formatByPrefix[mod3]
            if (mapped != null) {
                s = s.substring(3)
                if (format == null) format = mapped
            }
        }

        // 4. Separators → GS
        val separators = opts.separators ?: EmptyLists.strings
        separators.forEach { sep ->
            if (sep.isNotEmpty()) {
                // Each configured separator becomes a GS character before the trimming below, so a
                // separator at either end is dropped like a real GS.
                s = s.replace(sep, "\u001d")
            }
        }

        // 4.5. Trim leading/trailing GS
        var start = 0
        var end = s.length - 1
        // A string made only of GS characters ends with start = end + 1, so the substring is
        // empty. An empty input gives end = -1 and also yields "".
        while (start <= end && s[start] == '\u001d') start++
        while (end >= start && s[end] == '\u001d') end--
        s = s.substring(start, end + 1)

        if (s.isEmpty()) {
            // An empty scan returns UNKNOWN with an empty raw value, but it still carries any
            // format already detected.
            return Gs1Parser.createResult(ElementType.UNKNOWN, "", format)
        }

        // 5. T-codes
        if (s.startsWith("TSDC:")) {
            // The warehouse id runs up to the first colon and the cell code takes the rest. For
            // example, "TSDC:WH1:A-01" gives whId "WH1" and cellCode "A-01". A missing colon, or
            // an empty part on either side, makes the label invalid.
            val cellPart = s.substring(5)
            val sep = cellPart.indexOf(':')
            val whId = if (sep > 0) cellPart.substring(0, sep) else ""
            val cellCode = if (sep > 0) cellPart.substring(sep + 1) else ""
            return if (whId.isNotEmpty() && cellCode.isNotEmpty()) {
                val r = Gs1Parser.createResult(ElementType.CELL, s, format)
                r.copy(whId = whId, cellCode = cellCode)
            } else {
                Gs1Parser.invalidResult(s, format, ElementType.CELL, "label-format")
            }
        }
        if (s.startsWith("TSDS:")) {
            // Everything after "TSDS:" is the session id, and an empty remainder is reported as an
            // invalid label.
            val sessionId = s.substring(5)
            return if (sessionId.isNotEmpty()) {
                val r = Gs1Parser.createResult(ElementType.SESSION, s, format)
                r.copy(sessionId = sessionId)
            } else {
                Gs1Parser.invalidResult(s, format, ElementType.SESSION, "label-format")
            }
        }
        if (s.startsWith("TSDT:")) {
            val taskId = s.substring(5)
            return if (taskId.isNotEmpty()) {
                val r = Gs1Parser.createResult(ElementType.TASK, s, format)
                r.copy(taskId = taskId)
            } else {
                Gs1Parser.invalidResult(s, format, ElementType.TASK, "label-format")
            }
        }
        if (s.startsWith("TSDP:")) {
            val pickPart = s.substring(5)
            // Here lastIndexOf is used, so the pick list id may itself contain colons. For
            // example, "TSDP:PL:7:3" gives pickListId "PL:7" and place number 3.
            val sep = pickPart.lastIndexOf(':')
            val pickListId = if (sep > 0) pickPart.substring(0, sep) else ""
            val placeNoStr = if (sep > 0) pickPart.substring(sep + 1) else ""
            // The place number is converted with toInt only after countPattern has accepted it.
            return if (pickListId.isEmpty() || !Gs1Parser.countPattern.matches(placeNoStr)) {
                Gs1Parser.invalidResult(s, format, ElementType.PLACE, "label-format")
            } else {
                val r = Gs1Parser.createResult(ElementType.PLACE, s, format)
                r.copy(pickListId = pickListId, placeNo = placeNoStr.toInt())
            }
        }

        // 5b. Префиксы ячеек
        val cellPrefixes = opts.cellPrefixes ?: emptyList()
        // T-codes are tested first, so a cell prefix cannot capture them. Prefixes are tried in
        // list order and the first match decides the outcome: an empty remainder returns invalid
        // at once, without trying other prefixes.
        for (prefix in cellPrefixes) {
            if (prefix.isNotEmpty() && s.startsWith(prefix)) {
                val code = s.substring(prefix.length)
                if (code.isNotEmpty()) {
                    val r = Gs1Parser.createResult(ElementType.CELL, s, format)
                    return r.copy(cellCode = code)
                } else {
                    return Gs1Parser.invalidResult(s, format, ElementType.CELL, "label-format")
                }
            }
        }

        // 6. Parenthesized AI
        if (s.startsWith("(")) {
            // The whole string must match the parenthesised layout. Every AI must then resolve
            // exactly through findAi and have a value accepted by its spec, otherwise list is
            // null.
            val matchesFullString = Gs1Parser.parenthesizedPattern.matches(s)
            val list: ArrayList<Gs1Field>? = if (matchesFullString) {
                val tmp = ArrayList<Gs1Field>()
                var allValid = true
                for (m in Gs1Parser.parenthesizedGroupPattern.findAll(s)) {
                    val ai = m.groupValues[1]
                    val value = m.groupValues[2]
                    val spec = Gs1Parser.findAi(0, ai)
                    if (spec == null || spec.first != ai || !Gs1Parser.matchesSpec(spec.second, value)) {
                        allValid = false
                        break
                    }
                    tmp.add(Gs1Field(ai = ai, value = value))
                }
                if (allValid) tmp else null
            } else null
            if (list != null) {
                return Gs1Parser.parseGs1Elements(list, format, false)
            }
            // Text that looks like parenthesised AIs but failed validation is reported as a GS1
            // format error. Text without such groups falls through to the later steps.
            if (Gs1Parser.parenthesizedAiPattern.containsMatchIn(s)) {
                return Gs1Parser.invalidResult(s, format, ElementType.GS1, "gs1-format")
            }
        }

        // 7. isGs1Format
        val isGs1Format = format != null && format in Gs1Parser.gs1Formats
        val isEanUpcFormat = format != null && format in Gs1Parser.eanUpcFormats

        // 8. Digit-only dispatch — длины 8/12/13/14/18, with weight prefixes
        if (Gs1Parser.digitsPattern.matches(s) && !isGs1Format) {
            val digitsLength = s.length
            var digitsResult: ScanClass? = null
            when (digitsLength) {
                8 -> {
                    if (format == BarcodeSymbology.UPC_E) {
                        // UPC-E is expanded to a 12-digit UPC-A before the check digit is tested.
                        // For example, "01234565" has mid "123456" and last digit 6, which gives
                        // "0" + "1234500006" + "5" = "012345000065". Only number systems 0 and 1
                        // can be expanded; any other leading digit is reported as a check-digit
                        // error.
                        val expanded = if (Regex("^[01]\\d{7}$").matches(s)) {
                            val ns = s[0]
                            val mid = s.substring(1, 7)
                            val lastC = mid[5]
                            val m = when (lastC) {
                                '0', '1', '2' -> "" + mid[0] + mid[1] + lastC + "0000" + mid[2] + mid[3] + mid[4]
                                '3' -> "" + mid[0] + mid[1] + mid[2] + "00000" + mid[3] + mid[4]
                                '4' -> "" + mid[0] + mid[1] + mid[2] + mid[3] + "00000" + mid[4]
                                else -> "" + mid[0] + mid[1] + mid[2] + mid[3] + mid[4] + "0000" + lastC
                            }
                            ns + m + s[7]
                        } else null
                        digitsResult = if (expanded != null && Gs1Parser.hasValidCheckDigit(expanded)) {
                            Gs1Parser.createEanWithAddOn(s, format, "upce", expanded)
                        } else {
                            Gs1Parser.invalidResult(s, format, ElementType.EAN, "check-digit")
                        }
                    } else {
                        digitsResult = if (Gs1Parser.hasValidCheckDigit(s)) {
                            Gs1Parser.createEanWithAddOn(s, format, "ean8", s)
                        } else {
                            // An 8-digit string that is not UPC-E and fails the check digit is
                            // passed to createEanResult, along with whether the symbology is an
                            // EAN/UPC one.
                            Gs1Parser.createEanResult(isEanUpcFormat, s, format)
                        }
                    }
                }
                12 -> {
                    digitsResult = if (Gs1Parser.hasValidCheckDigit(s)) {
                        Gs1Parser.createEanWithAddOn(s, format, "upca", s)
                    } else {
                        Gs1Parser.createEanResult(isEanUpcFormat, s, format)
                    }
                }
                13 -> {
                    val weightPrefixes = opts.weightPrefixes ?: EmptyLists.prefixes
                    var weightResolved: Any? = null // ScanError | PricedWeight | null
                    if (s.length == 13 && Gs1Parser.digitsPattern.matches(s)) {
                        val pfx2 = s.substring(0, 2)
                        // A 13-digit code whose first two digits are a configured weight prefix is
                        // read as a weighed item. Digits 2 to 6 become the PLU, and digits 7 to 11
                        // become the value. For example, with "22" configured, "2212345012340"
                        // gives PLU "12345" and value 1234.
                        if (pfx2 in weightPrefixes) {
                            if (!Gs1Parser.hasValidCheckDigit(s)) {
                                weightResolved = ScanError("check-digit")
                            } else {
                                val subst = s.substring(7, 12)
                                val w = subst.toInt()
                                // A value of zero is rejected, as is a failed check digit. Both
                                // produce an invalid WEIGHT result instead of falling back to
                                // EAN-13.
                                if (w == 0) {
                                    weightResolved = ScanError("zero-value")
                                } else {
                                    weightResolved = PricedWeight(
                                        price = w,
                                        prefix = pfx2,
                                        code = s.substring(2, 7)
                                    )
                                }
                            }
                        }
                    }
                    if (weightResolved is ScanError) {
                        val err = weightResolved.error
                        digitsResult = Gs1Parser.invalidResult(s, format, ElementType.WEIGHT, err)
                    } else if (weightResolved is PricedWeight) {
                        // The same 5-digit value goes to priceMinor in PRICE mode and to
                        // grams otherwise, never to both.
                        val isPriceMode = opts.priceMode == PriceMode.PRICE
                        digitsResult = Gs1Parser.createResult(ElementType.WEIGHT, s, format).copy(
                            prefix = weightResolved.prefix,
                            plu = weightResolved.code,
                            grams = if (isPriceMode) null else weightResolved.price,
                            priceMinor = if (isPriceMode) weightResolved.price else null
                        )
                    } else {
                        // The plain EAN-13 path is reached only when the prefix is not a
                        // configured weight prefix.
                        if (Gs1Parser.hasValidCheckDigit(s)) {
                            digitsResult = Gs1Parser.createEanWithAddOn(s, format, "ean13", s)
                        } else {
                            digitsResult = Gs1Parser.createEanResult(isEanUpcFormat, s, format)
                        }
                    }
                }
                14 -> {
                    digitsResult = if (Gs1Parser.hasValidCheckDigit(s)) {
                        Gs1Parser.createEanWithAddOn(s, format, "gtin14", s)
                    } else {
                        Gs1Parser.createEanResult(isEanUpcFormat, s, format)
                    }
                }
                18 -> {
                    digitsResult = if (Gs1Parser.hasValidCheckDigit(s)) {
                        // An 18-digit string that passes the check digit becomes an SSCC. One that
                        // fails is returned as UNKNOWN, so it never reaches the marking or GS1
                        // steps.
                        Gs1Parser.createResult(ElementType.SSCC, s, format).copy(sscc = s)
                    } else {
                        Gs1Parser.createResult(ElementType.UNKNOWN, s, format)
                    }
                }
            }
            if (digitsResult != null) return digitsResult
        }

        // 9. Маркировка: (01) GTIN + (21) серия, с восстановлением разделителей GS
        val stripped = s.replace("\u001d", "")
        // The marking branch needs "01" plus the GTIN and serial prefix, and at least 25
        // characters. That length also keeps the GTIN substring taken below within range.
        if (Gs1Parser.gtinSerialPrefixPattern.containsMatchIn(stripped) && stripped.length >= 25) {
            // gsPositions: позиции GS в строке без разделителей.
            val gsPositions = HashSet<Int>()
            val secVal0 = StringBuilder()
            for (ch in s) {
                if (ch == '\u001d') {
                    // Each position stores how many non-GS characters came before the GS, so the
                    // positions refer to indices in secVal.
                    gsPositions.add(secVal0.length)
                } else {
                    secVal0.append(ch)
                }
            }
            val secVal = secVal0.toString()
            var brainmobiFields: ArrayList<Gs1Field>? = null
            var brainmobiHasGs = false

            val gtinSerialMatch = Gs1Parser.gtinWithSerialPattern.find(secVal, 0)
            if (gtinSerialMatch != null) {
                // The serial lengths are tried in aiSequence order. A GS at positions 1 to 15
                // would split the GTIN, and a GS from 17 up to serialEnd - 1 would split the
                // serial, so either one rules out that length.
                serialLoop@ for (serialLen in Gs1Parser.aiSequence) {
                    val serialEnd = 18 + serialLen
                    val serialRaw = Gs1Parser.safeSubstring(secVal, 18, serialEnd)
                    if (serialRaw.length == serialLen && Gs1Parser.alphanumericPattern.matches(serialRaw)) {
                        // GS внутри GTIN или серии — эта длина серии не подходит
                        if (gsPositions.any { (it in 1..15) || (it > 16 && it < serialEnd) }) continue
                        val tail = Gs1Parser.findAiSequence(secVal, serialEnd, gsPositions, emptySet())
                            ?: continue
                        val fields = ArrayList<Gs1Field>()
                        fields.add(Gs1Field("01", gtinSerialMatch.groupValues[1]))
                        fields.add(Gs1Field("21", serialRaw))
                        fields.addAll(tail)
                        // A candidate is accepted only if the fields include AI 91, 92 or 93. The
                        // first serial length that produces such a tail wins, and the loop then
                        // stops.
                        val hasCryptoTail = fields.any {
                            it.ai == "91" || it.ai == "92" ||
                                it.ai == "93"
                        }
                        if (hasCryptoTail) {
                            val joined = Gs1Parser.joinElements(fields)
                            val gsCount = joined.count { it == '\u001d' }
                            brainmobiFields = fields
                            // True when joining the fields produces more GS characters than the
                            // scan contained, meaning separators had to be inserted.
                            brainmobiHasGs = gsCount > gsPositions.size
                            break@serialLoop
                        }
                    }
                }
            }
            if (brainmobiFields != null) {
                return Gs1Parser.parseGs1Elements(brainmobiFields, format, brainmobiHasGs)
            }
            // Without a crypto tail, ttt from parseElements on the original string is tried next.
            val ttt = Gs1Parser.parseElements(s)
            if (ttt != null) return Gs1Parser.parseGs1Elements(ttt, format, false)
            // Characters 2 to 15 of the GS-free string are taken as the GTIN-14, and the result is
            // flagged gsRestored.
            val gtin14 = stripped.substring(2, 16)
            if (!Gs1Parser.hasValidCheckDigit(gtin14)) {
                return Gs1Parser.invalidResult(s, format, ElementType.MARKING, "check-digit")
            }
            val r = Gs1Parser.createResult(ElementType.MARKING, s, format)
            return r.copy(gtin = gtin14, gsRestored = true)
        }

        val sc1 = s.indexOf('\u001d') >= 0

        // 10. generic parseElements
        var genericResult: ScanClass? = null
        val hasGs1Start = isGs1Format || sc1 || Gs1Parser.gtinPrefixPattern.containsMatchIn(s)
        if (hasGs1Start) {
            val elements = Gs1Parser.parseElements(s)
            if (elements != null) {
                val result = Gs1Parser.parseGs1Elements(elements, format, false)
                // An INVALID result is returned straight away only when the symbology is GS1 or
                // the scan contains GS. Otherwise it is kept so that the excise and tobacco checks
                // still get a chance.
                if (result.kind != ElementType.INVALID || isGs1Format || sc1) {
                    return result
                }
                genericResult = result
            }
        }

        // 11. Excise
        run {
            // Excise patterns are matched against the plain-whitespace-trimmed text, and that same
            // trimmed text is stored as the result's raw value.
            val trimmed = s.trim()
            val format2 = when {
                Gs1Parser.complexDatePattern.matches(trimmed) -> "fsm150"
                Gs1Parser.documentPattern.matches(trimmed) -> "fsm68"
                Gs1Parser.fortyDigitPattern.matches(trimmed) -> "digits40"
                else -> null
            }
            if (format2 != null) {
                val r = Gs1Parser.createResult(ElementType.EXCISE, trimmed, format)
                return r.copy(exciseFormat = format2)
            }
        }

        // 12. Табачная пачка: 29 знаков, GTIN с контрольной цифрой в начале
        run {
            // A tobacco pack has exactly 29 alphanumeric characters, is not all digits, and starts
            // with a GTIN that passes the check digit.
            if (s.length == 29
                && Gs1Parser.gtinPattern.containsMatchIn(s)
                && !Gs1Parser.digitsPattern.matches(s)
                && Gs1Parser.alphanumericPattern.matches(s)
            ) {
                val prefix14 = s.substring(0, 14)
                if (Gs1Parser.hasValidCheckDigit(prefix14)) {
                    // The slices are fixed: 0 to 13 give the GTIN, 14 to 20 the serial, 21 to 24
                    // the lot, and 25 to 28 the expiry.
                    val serial15 = s.substring(14, 21)
                    val code = s.substring(21, 25)
                    val varying = s.substring(25, 29)
                    val r = Gs1Parser.createResult(ElementType.MARKING, s, format)
                    return r.copy(
                        gtin = prefix14,
                        serial = serial15,
                        format = "tobacco-pack",
                        expiry = varying,
                        lot = code
                    )
                }
            }
        }

        // 13. Fallback unknown / GS1-invalid
        if (genericResult != null) {
            // A GS1 result held back from step 10 takes precedence over the generic fallbacks
            // below.
            return genericResult
        }
        // With no GS1 symbology and no GS, an unrecognised scan is UNKNOWN. Otherwise it is
        // reported as an invalid GS1 format.
        if (!isGs1Format && !sc1) {
            return Gs1Parser.createResult(ElementType.UNKNOWN, s, format)
        }
        return Gs1Parser.invalidResult(s, format, ElementType.GS1, "gs1-format")
    }
}
