/*
 * Shows a full-screen chooser for how the app will run and reports the choice through one callback
 * that receives an AppMode. Two of the entries are ModeCard cards labelled from the waiter's
 * Strings. The third entry is drawn by showModePicker, which is given the device language code.
 * The screen holds no state of its own; it only calls onPick when an entry is tapped, so the
 * caller decides what happens next.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.core.showModePicker

import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.i18n.Strings

import java.util.Locale

/**
 * Tapping an entry calls onPick with WAITER, MONITOR or TSD, depending on which one was tapped.
 * Every text comes from s except the brand heading and the third entry.
 */
@Composable
fun ModePickerScreen(s: Strings, onPick: (AppMode) -> Unit) {
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The brand heading is a literal, so it stays the same in every language. BRAND in
            // OrdersStringsBridge holds the same text separately, so changing one does not change
            // the other.
            Text("Servora", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(8.dp))
            Text(
                s.modePickerTitle,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(28.dp))

            // The testTag values mark the cards for Compose UI test lookups, so renaming them
            // changes what such lookups must match.
            ModeCard(
                title = s.modeWaiter,
                desc = s.modeWaiterDesc,
                testTag = "mode-pick-waiter",
                onClick = { onPick(AppMode.WAITER) },
            )
            Spacer(Modifier.height(14.dp))
            ModeCard(
                title = s.modeMonitor,
                desc = s.modeMonitorDesc,
                testTag = "mode-pick-monitor",
                onClick = { onPick(AppMode.MONITOR) },
            )
            Spacer(Modifier.height(14.dp))
            // The TSD entry is rendered by the shared module, localized by the device language.
            showModePicker(Locale.getDefault().language, null) { onPick(AppMode.TSD) }
        }
    }
}

/**
 * Draws one full-width card with a title and a dimmer description. The tag and the click handler
 * are set on the card itself, so the whole card surface is both the tap target and the tagged
 * node.
 */
@Composable
private fun ModeCard(
    title: String,
    desc: String,
    testTag: String,
    onClick: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth().testTag(testTag).clickable { onClick() },
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(6.dp))
            // Like the subtitle, the description uses onSurface at 70% alpha so that it reads as
            // secondary to the title.
            Text(
                desc,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            )
        }
    }
}
