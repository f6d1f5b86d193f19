package com.lanmevia.waiter.shift

import A8.X3_2
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class RefreshIconContent(private val s: ShiftStrings) {
    /**
     * s.refresh becomes the icon's content description, which accessibility services read aloud.
     */
    @Composable
    operator fun invoke() = Icon(X3_2.a(), s.refresh)
}
