/*
 * Draws the back arrow, which flips in right-to-left layouts, with the back string as its content
 * description.
 */
package com.lanmevia.waiter.shift

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class BackIconContent(private val s: ShiftStrings) {
    @Composable
    operator fun invoke() = Icon(Icons.AutoMirrored.Filled.ArrowBack, s.back)
}
