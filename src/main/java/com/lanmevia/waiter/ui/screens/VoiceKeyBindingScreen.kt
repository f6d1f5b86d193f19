/*
 * Lists the five voice actions with the physical key each is bound to, and lets the user bind a
 * new key or clear one. Two pieces of state drive it: `bindings`, a snapshot of the stored map
 * from key code to action, and `capturing`, the action now waiting for a key press. Tapping a row
 * hands a callback to `beginCapture`. When a key code comes back, the callback writes it through
 * `VoiceModePrefs`, re-reads the map and clears `capturing`. Leaving the screen, by disposal or by
 * the back arrow, calls `cancelCapture`.
 */
package com.lanmevia.waiter.ui.screens

import android.content.Context
import android.view.KeyEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.voice.VoiceKeyAction
import com.lanmevia.waiter.voice.VoiceModePrefs

/** Voice-mode hardware key bindings: map Repeat / Next / Confirm / Cancel /
 *  Push-to-talk to physical keys. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoiceKeyBindingScreen(
    s: Strings,
    onBack: () -> Unit,
    beginCapture: ((Int) -> Unit) -> Unit,
    cancelCapture: () -> Unit,
) {
    val ctx: Context = LocalContext.current
    // Loaded once per composition instance. Every write re-reads the whole map from prefs rather
    // than patching it locally, so the rows show exactly what was stored.
    var bindings by remember { mutableStateOf(VoiceModePrefs.bindings(ctx)) }
    // Only one action can wait at a time. Tapping another row replaces it, and null means no
    // capture is pending.
    var capturing by remember { mutableStateOf<VoiceKeyAction?>(null) }

    // The order of this list is the order of the rows on screen.
    val actions = listOf(
        VoiceKeyAction.PUSH_TO_TALK to s.keyPushToTalk,
        VoiceKeyAction.CONFIRM to s.confirm,
        VoiceKeyAction.CANCEL to s.cancel,
        VoiceKeyAction.REPEAT_LAST to s.keyRepeat,
        VoiceKeyAction.NEXT_ANNOUNCEMENT to s.keyNextAnnouncement,
    )

    // Keyed on `Unit`, so the effect starts once. `cancelCapture` then runs whenever the screen
    // leaves composition, and a capture begun here is not left pending after it is gone.
    androidx.compose.runtime.DisposableEffect(Unit) {
        onDispose { cancelCapture() }
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        // The back arrow calls `cancelCapture` before `onBack`, so leaving this way also stops any
        // pending capture.
        Scaffold(topBar = {
            TopAppBar(
                title = { Text(s.voiceKeyBindingsTitle) },
                navigationIcon = {
                    IconButton(onClick = { cancelCapture(); onBack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = s.cancel)
                    }
                },
            )
        }) { pad ->
            Column(Modifier.padding(pad).padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    s.voiceKeysHint,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(8.dp))
                actions.forEach { (action, label) ->
                    // Key code currently bound to this action, if any.
                    val bound = bindings.entries.firstOrNull { it.value == action }?.key
                    // True only for the row whose key is being captured; for that row the prompt
                    // takes precedence over the bound key name.
                    val go = capturing == action
                    // A bound key is shown without the platform prefix. For example,
                    // `KEYCODE_VOLUME_UP` from `keyCodeToString` becomes `VOLUME_UP`.
                    val keyText = when {
                        go -> s.keyPressPrompt
                        bound != null -> KeyEvent.keyCodeToString(bound).removePrefix("KEYCODE_")
                        else -> s.keyUnassigned
                    }
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(label, style = MaterialTheme.typography.bodyLarge)
                            // The subtitle shows the prompt while capturing, otherwise the key
                            // name, or the tap-to-bind hint when nothing is bound.
                            Text(
                                when {
                                    go -> s.keyPressPrompt
                                    bound != null -> keyText
                                    else -> s.keyTapToBind
                                },
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // The button label uses `keyText` only when a key is bound. So during
                        // capture a bound row shows the prompt, while an unbound row keeps the
                        // tap-to-bind text.
                        TextButton(onClick = {
                            capturing = action
                            beginCapture { keyCode ->
                                VoiceModePrefs.setBinding(ctx, keyCode, action)
                                // Re-read after `setBinding` so this row, and any other row whose
                                // entry the write affected, is redrawn from the stored map.
                                bindings = VoiceModePrefs.bindings(ctx)
                                capturing = null
                            }
                        }) { Text(if (bound != null) keyText else s.keyTapToBind, fontWeight = FontWeight.Medium) }
                        // The clear button appears only for bound actions. `clearAction` removes
                        // the binding by action, and the map is re-read so the row falls back to
                        // the tap-to-bind text.
                        if (bound != null) {
                            IconButton(onClick = {
                                VoiceModePrefs.clearAction(ctx, action)
                                bindings = VoiceModePrefs.bindings(ctx)
                            }) { Icon(Icons.Filled.Clear, contentDescription = s.cancel) }
                        }
                    }
                    // A divider follows every row, the last included.
                    HorizontalDivider()
                }
            }
        }
    }
}
