/*
 * Renders a settings row whose switch turns voice wake-word listening on and off. The state is
 * kept both in the "wake_enabled" flag of the "lanmevia_voice" shared preferences and in a Compose
 * state. Switching on checks RECORD_AUDIO and, on Android 13 and later, POST_NOTIFICATIONS, and
 * requests whichever is missing through chained permission launchers before enableWakeWord stores
 * the flag and starts VoiceWakeService. Switching off stores false and stops the service. A
 * separate helper pulls the "error" text out of a JSON response body.
 */
package app.camera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

import app.strings.stringsForLocale
import app.voice.VoiceWakeService

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

@Composable
fun showVoiceWakeContent(locale: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // The strings are rebuilt only when locale changes.
    val strings = remember(locale) {
        stringsForLocale(locale)
    }

    // Status aktif: true = wake word sudah di-enable (flag "wake_enabled" di prefs).
    val wakeActive = remember {
        // The flag is read once, when the composable enters composition. Later writes made
        // elsewhere are not picked up until it is recreated.
        mutableStateOf(
            context.getSharedPreferences("lanmevia_voice", Context.MODE_PRIVATE)
                .getBoolean("wake_enabled", false)
        )
    }

    // RECORD_AUDIO dibutuhkan service untuk mendengar wake word; begitu granted, fitur di-enable.
    val audioLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            // Only a grant enables the feature. On denial nothing sets the state, so the switch
            // stays off.
            enableWakeWord(context, wakeActive)
        }
    }

    // Notif POST_NOTIFICATIONS (Android 13+): dibutuhkan agar notif foreground service muncul.
    // Setelah dijawab, lanjut ke RECORD_AUDIO bila belum granted.
    val notifyLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        // The notification answer itself is ignored. Granted or denied, the flow goes on to the
        // audio check, so denying notifications does not block enabling.
        val audioGranted = ContextCompat.checkSelfPermission(
            context, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        if (audioGranted) {
            enableWakeWord(context, wakeActive)
        } else {
            // If audio is then denied, audioLauncher's callback does nothing and the switch stays
            // off.
            audioLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width the switch leaves, which keeps the switch
        // at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Hey Lanmevia",
                style = MaterialTheme.typography.bodyLarge
            )

            Text(
                text = strings.enableIsPersistent,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // Permission hanya diminta saat user men-toggle ON.
        Switch(checked = wakeActive.value, onCheckedChange = { checked ->
            if (checked) {
                val audioGranted = ContextCompat.checkSelfPermission(
                    context, Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED

                // Below API 33 (TIRAMISU) notifications need no runtime permission, so that check
                // counts as granted.
                val notifGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                // Audio is asked first. If both permissions are missing, only RECORD_AUDIO is
                // requested, and its callback enables the feature directly without ever asking for
                // notifications.
                if (audioGranted && notifGranted) {
                    enableWakeWord(context, wakeActive)
                } else if (!audioGranted) {
                    audioLauncher.launch(Manifest.permission.RECORD_AUDIO)
                } else {
                    // Reached only when audio is granted but notifications are not.
                    // notifyLauncher's callback then sees audio granted and enables the feature.
                    notifyLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            } else {
                // OFF: simpan flag lalu stop service. State kembali ke false.
                context.getSharedPreferences("lanmevia_voice", Context.MODE_PRIVATE)
                    .edit().putBoolean("wake_enabled", false).apply()

                context.stopService(Intent(context, VoiceWakeService::class.java))
                // The state is cleared directly, with no permission check involved.
                wakeActive.value = false
            }
        })
    }
}

/** Simpan flag aktif, jalankan service bila RECORD_AUDIO sudah granted, lalu tandai state aktif. */
fun enableWakeWord(context: Context, wakeActive: MutableState<Boolean>) {
    // apply() writes asynchronously. The flag is stored as true even when the service is not
    // started below.
    context.getSharedPreferences("lanmevia_voice", Context.MODE_PRIVATE)
        .edit().putBoolean("wake_enabled", true).apply()
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
        PackageManager.PERMISSION_GRANTED
    ) {
        context.startForegroundService(Intent(context, VoiceWakeService::class.java))
    }
    // The switch shows on whenever this runs, including the case where RECORD_AUDIO was missing
    // and no service was started.
    wakeActive.value = true
}

/** Ambil field "error" dari body JSON; null jika tak bisa di-parse, tak ada, atau kosong. */
fun parseErrorMessage(raw: String): String? =
    runCatching {
        // runCatching turns any failure into null: malformed JSON, a top level that is not an
        // object, or an "error" that is an object or array, where jsonPrimitive throws. A JSON
        // null gives null and a number such as 5 gives "5". takeIf also turns blank text such as "
        // " into null.
        Json { ignoreUnknownKeys = true }
            .decodeFromString(JsonObject.serializer(), raw)["error"]
            ?.jsonPrimitive?.contentOrNull
    }.getOrNull()?.takeIf { it.isNotBlank() }
