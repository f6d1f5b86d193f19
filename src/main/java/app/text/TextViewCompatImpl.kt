// androidx.core's TextViewCompat helpers under the names app.core.TextViewCompat calls.

package app.text

import android.text.PrecomputedText
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.view.ActionMode
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import android.icu.text.DecimalFormatSymbols
import java.util.Locale

/** Params from paint, direction, break strategy and hyphenation frequency (the library's Params.Builder). */
fun textMetricsParams(
    paint: TextPaint,
    direction: TextDirectionHeuristic,
    breakStrategy: Int,
    hyphenationFrequency: Int,
): PrecomputedTextCompat.Params =
    PrecomputedTextCompat.Params.Builder(paint).setTextDirection(direction)
        .setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).build()

/** TextViewCompat's API 28 calls. */
@RequiresApi(28)
object TextViewApi28 {
    fun getTextMetricsParams(textView: TextView): PrecomputedText.Params = textView.textMetricsParams
    fun getDigitStrings(symbols: DecimalFormatSymbols): Array<String> = symbols.digitStrings
    fun setFirstBaselineToTop(textView: TextView, height: Int) {
        textView.firstBaselineToTopHeight = height
    }
}

/** TextViewCompat's API 23 getters, in the order Params takes them: break strategy, hyphenation frequency. */
object TextViewHelper {
    fun getBreakStrategy(textView: TextView): Int = textView.breakStrategy
    fun getHyphenationFrequency(textView: TextView): Int = textView.hyphenationFrequency
}

/** The locale's number symbols (TextViewCompat's API 24 call). */
object LocaleApi {
    fun wrap(locale: Locale): DecimalFormatSymbols = DecimalFormatSymbols.getInstance(locale)
}

/** The selection-menu callback wrapped as the library's TextViewCompat wraps it. */
class ActionModeCallbackWrapper(callback: ActionMode.Callback, textView: TextView) :
    ActionMode.Callback by TextViewCompat.wrapCustomSelectionActionModeCallback(textView, callback)!!
