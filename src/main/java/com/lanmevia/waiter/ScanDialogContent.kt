package com.lanmevia.waiter

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings

// Cancel button of the scan dialog; clears the scan result.
@Composable
fun ScanDialogContent(
	activity: MainActivity,
	strings: Strings,
) {
	// Label comes from the passed Strings, so it follows their language.
	TextButton(onClick = { activity.vm.clearScanResult() }) { Text(strings.cancel) }
}
