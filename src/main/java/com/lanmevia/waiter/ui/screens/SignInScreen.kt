package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.core.BrandGearForLocale
import app.core.getPasskey
import app.core.stringsFor
import app.passkey.PasskeyException
import com.lanmevia.waiter.i18n.Strings
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import passkey.PasskeyCredential

/**
 * User and password sign-in. [onSignIn] returns the message to show, or null when signed in or a
 * second factor is asked for; [onQr] switches to QR sign-in; [onPasskey] signs in with the assertion
 * the platform's credential manager gives ([getPasskey]). The brand gear picks the brand domain.
 */
@Composable
fun SignInScreen(
    s: Strings,
    locale: String,
    onSignIn: suspend (String, String) -> String?,
    onQr: () -> Unit,
    onPasskey: suspend (PasskeyCredential) -> String?,
) {
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    Surface(modifier = Modifier.fillMaxSize().testTag("sign-in")) {
        Box(modifier = Modifier.fillMaxSize()) {
            BrandGearForLocale(
                locale,
                modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
                enabled = !busy,
                onClick = { error = null },
            )
            Column(
                modifier = Modifier.align(Alignment.Center).widthIn(max = 420.dp).padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(s.signIn, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Medium)
                Spacer(Modifier.height(24.dp))
                OutlinedTextField(
                    value = username,
                    onValueChange = { username = it },
                    label = { Text(s.username) },
                    enabled = !busy,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    modifier = Modifier.fillMaxWidth().testTag("sign-in-username"),
                )
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    label = { Text(s.password) },
                    enabled = !busy,
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    modifier = Modifier.fillMaxWidth().testTag("sign-in-password"),
                )
                error?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.testTag("sign-in-error"))
                }
                Spacer(Modifier.height(20.dp))
                Button(
                    onClick = {
                        // busy is set before the launch, so a second tap cannot start another attempt.
                        busy = true
                        error = null
                        scope.launch {
                            error = onSignIn(username, password)
                            busy = false
                        }
                    },
                    enabled = !busy,
                    modifier = Modifier.fillMaxWidth().height(48.dp).testTag("sign-in-submit"),
                ) {
                    if (busy) CircularProgressIndicator(Modifier.size(20.dp)) else Text(s.signIn)
                }
                Spacer(Modifier.height(8.dp))
                TextButton(onClick = onQr, enabled = !busy, modifier = Modifier.testTag("sign-in-qr")) {
                    Text(s.actionScanQr)
                }
                TextButton(
                    onClick = {
                        busy = true
                        error = null
                        scope.launch {
                            error = try {
                                onPasskey(getPasskey(context))
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                passkeyError(e, locale)
                            }
                            busy = false
                        }
                    },
                    enabled = !busy,
                    modifier = Modifier.testTag("sign-in-passkey"),
                ) {
                    Text(s.signInWithPasskey)
                }
            }
        }
    }
}

/** What a passkey that could not be had shows: nothing when the user cancelled. */
private fun passkeyError(e: Exception, locale: String): String? {
    val msg = stringsFor(locale as String?)
    return when ((e as? PasskeyException)?.code) {
        "passkey_cancelled" -> null
        "passkey_no_credentials" -> msg.noCredentials
        "passkey_unsupported" -> msg.unsupported
        else -> if (e is IOException) msg.network else msg.fallback
    }
}
