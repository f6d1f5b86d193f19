package com.lanmevia.waiter.shift

import A8.Q2_2
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class BackIconContent(private val s: ShiftStrings) {
    /**
     * s.back becomes the icon's content description, which accessibility services read aloud.
     */
    @Composable
    operator fun invoke() = Icon(Q2_2.a(), s.back)
}
