/*
 * Composable body that renders only the title from the given Strings2 as plain Text.
 */
package com.lanmevia.waiter

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.orders.text.Strings2

class OrderTextContent(
    private val os: Strings2,
) {
    @Composable
    operator fun invoke() {
        Text(os.title)
    }
}
