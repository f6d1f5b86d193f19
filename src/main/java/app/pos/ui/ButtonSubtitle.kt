/*
 * Composable row content that shows the pay label beside the amount converted at the current rate,
 * formatted with the currency code.
 */
package app.pos.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.locale2.HallState
import ui.formatPrice

class ButtonSubtitle(
    private val strings: HallState,
    private val amount: Double,
    private val currency: String,
    private val rateState: MutableState<Double>,
) {
    @Composable
    operator fun invoke(@Suppress("unused") scope: RowScope) {
        val name = strings.payLabel
        val rate = rateState.value
        // Reading rateState here redraws the text when the rate changes; 10.0 at rate 1.5 shows
        // 15.0.
        val fiat = amount * rate
        Text("$name · ${formatPrice(currency, fiat)}")
    }
}
