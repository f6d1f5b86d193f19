package app.net.url

import okio.Buffer
import okhttp3.internal.parseHexDigit

object UrlCodec {
    val HEX_DIGITS: CharArray = "0123456789ABCDEF".toCharArray()

    /**
     * Percent encodes [s] on the range [[beginIndex]..[endIndex]) and returns the result.
     *
     * @param unsafeChars characters that are always percent-encoded.
     * @param alreadyEncoded true to leave '%' as-is and to skip tabs, newlines, form feeds and
     * carriage returns; false to encode '%'.
     * @param strict true to encode '%' if it is not the prefix of a valid percent encoding.
     * @param plusIsSpace true to keep '+' if [alreadyEncoded] and to encode it as "%2B" otherwise.
     * @param unicodeAllowed true to leave non-ASCII codepoints unencoded.
     */
    fun percentEncode(
        s: String,
        beginIndex: Int = 0,
        endIndex: Int = s.length,
        unsafeChars: String,
        alreadyEncoded: Boolean = false,
        strict: Boolean = false,
        plusIsSpace: Boolean = false,
        unicodeAllowed: Boolean = false
    ): String {
        var codePoint: Int
        var i = beginIndex
        while (i < endIndex) {
            codePoint = s.codePointAt(i)
            if (codePoint < 0x20 ||
                codePoint == 0x7f ||
                codePoint >= 0x80 && !unicodeAllowed ||
                codePoint.toChar() in unsafeChars ||
                codePoint == '%'.code &&
                (!alreadyEncoded || strict && !isPercentEncoded(s, pos = i, limit = endIndex)) ||
                codePoint == '+'.code && plusIsSpace
            ) {
                val out = Buffer()
                out.writeUtf8(s, beginIndex, i)
                var encodedBytes: Buffer? = null
                while (i < endIndex) {
                    codePoint = s.codePointAt(i)
                    when (codePoint) {
                        '\n'.code,
                        '\r'.code,
                        '\u000c'.code, // '\f'
                        '\t'.code -> {
                            // Already-encoded input drops tabs and line breaks.
                            if (alreadyEncoded) {
                                i += Character.charCount(codePoint)
                                continue
                            }
                        }

                        ' '.code -> {
                            // Space becomes '+' only for this exact encode set.
                            if (unsafeChars === " !\"#\$&'()+,/:;<=>?@[\\]^`{|}~") {
                                out.writeUtf8("+")
                                i += Character.charCount(codePoint)
                                continue
                            }
                        }

                        '+'.code -> {
                            if (plusIsSpace) {
                                out.writeUtf8(if (alreadyEncoded) "+" else "%2B")
                                i += Character.charCount(codePoint)
                                continue
                            }
                        }
                    }
                    if (codePoint < 0x20 ||
                        codePoint == 0x7f ||
                        codePoint >= 0x80 && !unicodeAllowed ||
                        codePoint.toChar() in unsafeChars ||
                        codePoint == '%'.code &&
                        (!alreadyEncoded || strict && !isPercentEncoded(s, pos = i, limit = endIndex))
                    ) {
                        if (encodedBytes == null) encodedBytes = Buffer()
                        encodedBytes.writeUtf8CodePoint(codePoint)
                        while (!encodedBytes.exhausted()) {
                            val b = encodedBytes.readByte().toInt() and 0xff
                            out.writeByte('%'.code)
                            out.writeByte(HEX_DIGITS[b shr 4 and 0xf].code)
                            out.writeByte(HEX_DIGITS[b and 0xf].code)
                        }
                    } else {
                        out.writeUtf8CodePoint(codePoint)
                    }
                    i += Character.charCount(codePoint)
                }
                return out.readUtf8()
            }
            i += Character.charCount(codePoint)
        }

        return s.substring(beginIndex, endIndex)
    }

    fun isPercentEncoded(
        s: String,
        pos: Int,
        limit: Int
    ): Boolean {
        return pos + 2 < limit &&
            s[pos] == '%' &&
            s[pos + 1].parseHexDigit() != -1 &&
            s[pos + 2].parseHexDigit() != -1
    }

    /**
     * Returns a substring of [encoded] on the range [[pos]..[limit]) with every valid "%XX"
     * sequence decoded to its byte and, if [plusIsSpace], every '+' decoded to ' '.
     */
    fun percentDecode(
        encoded: String,
        plusIsSpace: Boolean = false,
        pos: Int = 0,
        limit: Int = encoded.length
    ): String {
        for (i in pos until limit) {
            val c = encoded[i]
            if (c == '%' || c == '+' && plusIsSpace) {
                // Slow path: the character at i requires decoding!
                val out = Buffer()
                out.writeUtf8(encoded, pos, i)
                percentDecode(out, encoded, i, limit, plusIsSpace)
                return out.readUtf8()
            }
        }

        // Fast path: no characters in [pos..limit) required decoding.
        return encoded.substring(pos, limit)
    }

    private fun percentDecode(
        out: Buffer,
        encoded: String,
        pos: Int,
        limit: Int,
        plusIsSpace: Boolean
    ) {
        var i = pos
        while (i < limit) {
            val codePoint = encoded.codePointAt(i)
            if (codePoint == '%'.code && i + 2 < limit) {
                val d1 = encoded[i + 1].parseHexDigit()
                val d2 = encoded[i + 2].parseHexDigit()
                if (d1 != -1 && d2 != -1) {
                    out.writeByte((d1 shl 4) + d2)
                    i += 2
                    i += Character.charCount(codePoint)
                    continue
                }
            } else if (codePoint == '+'.code && plusIsSpace) {
                out.writeByte(' '.code)
                i++
                continue
            }
            out.writeUtf8CodePoint(codePoint)
            i += Character.charCount(codePoint)
        }
    }
}
