package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.PasskeysSection2
import app.passkey.UserAccount
import com.lanmevia.waiter.R
import com.lanmevia.waiter.i18n.Strings

/**
 * The settings overlay of Home: my shift, voice keys, the update check, the account's passkeys and sign-out.
 * Each entry closes settings through its action (ShowMyShiftAction, OpenVoiceKeys, SignOutAction); the passkeys
 * card's "sign in again" signs out.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    s: Strings,
    myShiftTitle: String,
    onBack: () -> Unit,
    onMyShift: () -> Unit,
    onVoiceKeys: () -> Unit,
    onSignOut: () -> Unit,
    account: UserAccount,
    locale: String,
) {
    val context = LocalContext.current
    Surface(Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(s.settings) },
                    navigationIcon = {
                        IconButton(onClick = onBack, modifier = Modifier.testTag("settings-back")) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = s.cancel)
                        }
                    },
                )
            },
        ) { padding ->
            // Scrolls: the passkeys card grows with the account's passkeys, and sign-out stays reachable below it.
            Column(
                Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                SettingsEntry(myShiftTitle, "settings-my-shift", onMyShift)
                SettingsEntry(s.voiceKeyBindingsTitle, "settings-voice-keys", onVoiceKeys)
                UpdateCheckSettingsRow()
                PasskeysSection2(account, locale, onReauth = onSignOut)
                SettingsEntry(context.getString(R.string.settings_sign_out), "settings-sign-out", onSignOut)
            }
        }
    }
}

@Composable
private fun SettingsEntry(title: String, tag: String, onClick: () -> Unit) {
    Card(Modifier.fillMaxWidth().testTag(tag)) {
        Text(
            title,
            Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
