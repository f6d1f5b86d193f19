/*
 * Compose screens for the TSD mode, plus a helper that cancels a channel with a cause.
 * showModePicker shows a compact card whose tap switches mode. showModeSwitch fills the screen,
 * opens the TSD host on its own the first time it appears, and offers one button to open the host
 * again and one to switch mode. Both screens take their texts from stringsFor, keyed on the
 * locale.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warehouse
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.obveren.TsdHost
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel

@Composable
fun showModePicker(locale: String, host: TsdHost?, onSwitchMode: () -> Unit) {
    // The strings are rebuilt only when the locale changes, not on every recomposition.
    val strings = remember(locale) { stringsFor(locale) }
    // The card's tap only forwards to onSwitchMode.
    ModeOptionCard(strings.title, strings.subtitle, false) { onSwitchMode() }
}

@Composable
fun showModeSwitch(locale: String, host: TsdHost?, onSwitchMode: () -> Unit) {
    val strings = remember(locale) { stringsFor(locale) }
    val ctx = LocalContext.current
    // rememberSaveable keeps the flag across activity recreation and configuration changes, so the
    // host is not opened again, for example after a rotation.
    val autoOpened = rememberSaveable { mutableStateOf(false) }
    // Opens the TSD host once per saved state
    LaunchedEffect(Unit) {
        if (!autoOpened.value) {
            // The flag is set before the action runs, so it is already recorded even if the action
            // throws.
            autoOpened.value = true
            ActionRunner(ctx, 18, host).invoke()
        }
    }
    // The test tags on this column and its buttons let UI tests find the host view and each
    // action.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .testTag("tsd-mode-host"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Filled.Warehouse,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
        Text(text = strings.title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
        Text(
            text = strings.subtitle,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            textAlign = TextAlign.Center,
        )
        androidx.compose.foundation.layout.Spacer(Modifier.height(24.dp))
        // Builds the same ActionRunner as the automatic open, so the button repeats that action on
        // demand.
        Button(
            onClick = ActionRunner(ctx, 18, host),
            modifier = Modifier.testTag("tsd-open"),
            content = ActionBuilder(strings, 17),
        )
        androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
        // Switching mode calls the caller's callback directly, with no action runner.
        OutlinedButton(
            onClick = onSwitchMode,
            modifier = Modifier.testTag("tsd-switch-mode"),
            content = ActionBuilder(strings, 18),
        )
    }
}

/**
 * Cancelling a receive channel also discards any elements still buffered in it.
 */
fun closeWithCause(channel: ReceiveChannel<*>, e: Throwable?) {
    // A CancellationException is passed through as the cause. Any other failure, or null, goes to
    // a new CancellationException with a message.
    channel.cancel(e as? CancellationException ?: kotlinx.coroutines.CancellationException("Channel was consumed, consumer had failed", e))
}
