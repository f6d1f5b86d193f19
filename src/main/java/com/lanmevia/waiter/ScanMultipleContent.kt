/*
 * Shows each order of a multiple-match scan as a clickable item, and a tap passes that order to
 * pickScannedOrder.
 */
package com.lanmevia.waiter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanmevia.waiter.ui.ScanResult

// One clickable list item per matched order; tapping one picks that order.
@Composable
fun ScanMultipleContent(
	sr: ScanResult,
	activity: MainActivity,
) {
	// Callers must pass a ScanResult.Multiple, or the cast below throws; the subtitle falls back
	// from displayName to name to empty text.
	Column {
		(sr as ScanResult.Multiple).orders.forEach { o ->
			ListItem(
				headlineContent = { Text("#${o.number}") },
				modifier = Modifier.clickable { activity.vm.pickScannedOrder(o) },
				overlineContent = null,
				supportingContent = { Text("${o.displayName ?: o.name ?: ""}") },
			)
		}
	}
}
