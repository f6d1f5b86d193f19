package app.orders2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import app.locale2.HallState

/**
 * The checkout sheet's tip chips: no tip (percent 0, clears the typed amount) and a custom amount
 * (percent null, which shows the amount field), as in the payment sheet.
 */
fun LazyListScope.tipChoices(percent: MutableState<Int?>, customTip: MutableState<String>, strings: HallState) {
    item(key = "tip-none") {
        FilterChip(
            selected = percent.value == 0,
            onClick = {
                percent.value = 0
                customTip.value = ""
            },
            label = { Text(strings.payment.noTip) },
        )
    }
    item(key = "tip-custom") {
        FilterChip(selected = percent.value == null, onClick = { percent.value = null }, label = { Text(strings.payment.tipCustom) })
    }
}
