package com.lanmevia.waiter

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings

// Title of the dialog listing several scanned orders to pick from.
@Composable
fun ScanMultipleTitle(strings: Strings) {
	// Fixed title text; the number of matches is not shown.
	Text(strings.scanMultipleTitle)
}
