/*
 * Gives TextView helpers that behave alike across Android versions, plus an HTTP status line
 * parser. getTextMetricsParams captures the paint, direction heuristic, break strategy and
 * hyphenation frequency for precomputed text. The baseline setters turn a requested baseline
 * distance into top or bottom padding from the font metrics. wrapActionModeCallback wraps
 * callbacks on API 27 and below. parseStatusLine reads the version, a three-digit code and the
 * message, and throws ProtocolException on any malformed shape.
 */
package app.core

import android.os.Build
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.view.View
import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.util.Preconditions
import app.text.ActionModeCallbackWrapper
import app.text.LocaleApi
import app.text.TextViewApi28
import app.text.TextViewHelper
import app.text.textMetricsParams
import okhttp3.Protocol
import okhttp3.internal.http.StatusLine
import java.net.ProtocolException
import kotlin.math.abs

object TextViewCompat {
    fun getTextMetricsParams(textView: TextView): PrecomputedTextCompat.Params {
        val sdkInt = Build.VERSION.SDK_INT
        // From API 28 the platform params are used directly. Paint, break strategy and hyphenation
        // frequency are captured only below that.
        if (sdkInt >= 28) {
            return PrecomputedTextCompat.Params(TextViewApi28.getTextMetricsParams(textView))
        }

        // The paint is copied, so later changes to the view's paint do not alter the captured
        // params.
        val paint = TextPaint(textView.paint)
        var textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
        val breakStrategy = TextViewHelper.getBreakStrategy(textView)
        val hyphenationFrequency = TextViewHelper.getHyphenationFrequency(textView)

        textDirectionHeuristic = when {
            // Password fields are laid out left to right whatever the layout direction.
            textView.transformationMethod is PasswordTransformationMethod -> TextDirectionHeuristics.LTR
            sdkInt >= 28 && (textView.inputType and 0xF) == 3 -> {
                val directionality = Character.getDirectionality(
                    TextViewApi28.getDigitStrings(LocaleApi.wrap(textView.textLocale))[0].codePointAt(0)
                ).toInt()
                if (directionality == 1 || directionality == 2) TextDirectionHeuristics.RTL else TextDirectionHeuristics.LTR
            }

            else -> {
                var rtl = textView.layoutDirection == View.LAYOUT_DIRECTION_RTL

                // Values 2 to 7 are the View TEXT_DIRECTION constants. Any other value, such as
                // inherit or first strong, follows the layout direction.
                when (textView.textDirection) {
                    2 -> TextDirectionHeuristics.ANYRTL_LTR
                    3 -> TextDirectionHeuristics.LTR
                    4 -> TextDirectionHeuristics.RTL
                    5 -> TextDirectionHeuristics.LOCALE
                    6 -> {
                        TextDirectionHeuristics.FIRSTSTRONG_LTR
                    }

                    7 -> {
                        TextDirectionHeuristics.FIRSTSTRONG_RTL
                    }

                    else -> if (rtl) {
                        TextDirectionHeuristics.FIRSTSTRONG_RTL
                    } else {
                        TextDirectionHeuristics.FIRSTSTRONG_LTR
                    }
                }
            }
        }

        return textMetricsParams(paint, textDirectionHeuristic, breakStrategy, hyphenationFrequency)
    }

    @Throws(ProtocolException::class)
    fun parseStatusLine(statusLine: String): StatusLine {
        var version: Protocol
        var codeStart: Int

        when {
            // For "HTTP/1.1 200 OK", index 7 holds the minor digit '1', index 8 must be a space,
            // and the code starts at index 9.
            statusLine.startsWith("HTTP/1.", false) -> {
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                } else {
                    // Subtracting '0' from a Char yields an Int; any result other than 0 or 1,
                    // including those from non-digits, is rejected below.
                    val minorVersion = statusLine[7] - '0'

                    when (minorVersion) {
                        0 -> {
                            version = Protocol.HTTP_1_0
                        }

                        1 -> {
                            version = Protocol.HTTP_1_1
                        }

                        else -> {
                            throw ProtocolException("Unexpected status line: $statusLine")
                        }
                    }

                    codeStart = 9
                }
            }

            // ICY responses are treated as HTTP/1.0, with the code right after the four-character
            // prefix "ICY ".
            statusLine.startsWith("ICY ", false) -> {
                version = Protocol.HTTP_1_0
                codeStart = 4
            }

            else -> {
                // SOURCETABLE lines map to HTTP/1.1; the prefix is 12 characters long, so the code
                // starts at index 12.
                if (!statusLine.startsWith("SOURCETABLE ", false)) {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }

                version = Protocol.HTTP_1_1
                codeStart = 12
            }
        }

        // All three code characters must exist, e.g. "HTTP/1.1 20" is too short and throws.
        if (statusLine.length < codeStart + 3) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }

        val codeString = statusLine.substring(codeStart, codeStart + 3)

        // Non-numeric code text such as "2xx" is rejected here.
        val code = codeString.toIntOrNull() ?: throw ProtocolException("Unexpected status line: $statusLine")

        // The message is optional: "HTTP/1.1 204" gives an empty one, while any text after the
        // code must begin with a space, which is left out of the message.
        val message = if (statusLine.length > codeStart + 3) {
            if (statusLine[codeStart + 3] != ' ') {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            statusLine.substring(codeStart + 4)
        } else {
            ""
        }
        return StatusLine(version, code, message)
    }

    fun setFirstBaselineToTop(textView: TextView, firstBaselineToTopHeight: Int) {
        // A negative height throws IllegalArgumentException before any version branch runs.
        Preconditions.checkArgumentNonnegative(firstBaselineToTopHeight)
        if (Build.VERSION.SDK_INT >= 28) {
            TextViewApi28.setFirstBaselineToTop(textView, firstBaselineToTopHeight)
            return
        }

        // Font metrics top and ascent are negative offsets above the baseline, so this value is
        // negative.
        val paddingTop = textView.paint.fontMetricsInt.let { if (textView.includeFontPadding) it.top else it.ascent }

        // Padding changes only when the request exceeds the font's own extent; e.g. a height of 40
        // with ascent -30 sets top padding 10, while a height of 20 leaves the padding alone.
        if (firstBaselineToTopHeight > abs(paddingTop)) {
            textView.setPadding(
                textView.paddingLeft,
                firstBaselineToTopHeight + paddingTop,
                textView.paddingRight,
                textView.paddingBottom
            )
        }
    }

    fun setLastBaselineToBottom(textView: TextView, lastBaselineToBottomHeight: Int) {
        Preconditions.checkArgumentNonnegative(lastBaselineToBottomHeight)

        // Bottom and descent are positive offsets below the baseline; e.g. a height of 30 with
        // descent 8 sets bottom padding 22.
        val bottom = textView.paint.fontMetricsInt.let { if (textView.includeFontPadding) it.bottom else it.descent }

        if (lastBaselineToBottomHeight > abs(bottom)) {
            textView.setPadding(
                textView.paddingLeft,
                textView.paddingTop,
                textView.paddingRight,
                lastBaselineToBottomHeight - bottom
            )
        }
    }

    fun wrapActionModeCallback(callback: ActionMode.Callback?, textView: TextView): ActionMode.Callback? {
        // Null and already wrapped callbacks are returned unchanged, so wrappers never stack; from
        // API 28 the callback is returned as is.
        return if (Build.VERSION.SDK_INT <= 27 && callback !is ActionModeCallbackWrapper && callback != null) ActionModeCallbackWrapper(callback, textView) else callback
    }
}
