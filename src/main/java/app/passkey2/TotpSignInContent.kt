package app.passkey2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.VerifyResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stateless sign-in form. The caller owns every MutableState, and verification runs in scope, so
 * state is shared with verifyTotpCode and survives recomposition.
 */
@Composable
internal fun TotpSignInContent(
    strings: AppViewModel,
    focusRequester: FocusRequester,
    onBack: () -> Unit,
    code: MutableState<String>,
    submitting: MutableState<Boolean>,
    locked: MutableState<Boolean>,
    error: MutableState<String?>,
    scope: CoroutineScope,
    verify: suspend (String) -> VerifyResult,
) {
    Box(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.widthIn(max = 420.dp).fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                strings.title,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                strings.hint,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(24.dp))
            OutlinedTextField(
                value = code.value,
                onValueChange = { value ->
                    if (!locked.value) {
                        // Edits are dropped once locked. Any edit clears the last error, so
                        // isError goes away as soon as the user retypes. NumberPassword only picks
                        // the keyboard: text is not filtered here, so the six-character checks
                        // count whatever was entered.
                        code.value = value
                        error.value = null
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .testTag("sign-in-totp-code"),
                enabled = !submitting.value && !locked.value,
                textStyle = TextStyle(fontSize = 22.sp, letterSpacing = 6.sp, textAlign = TextAlign.Center),
                label = { Text(strings.codeLabel) },
                placeholder = { Text("000000") },
                isError = error.value != null,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = { submitCode(scope, strings, verify, code, submitting, locked, error) },
                ),
                singleLine = true,
            )
            val errorMessage = error.value
            if (errorMessage != null) {
                Spacer(Modifier.height(8.dp))
                Text(
                    errorMessage,
                    modifier = Modifier.testTag("sign-in-totp-error"),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            Spacer(Modifier.height(16.dp))
            // These are the same three conditions submitCode checks. Keep both in step, because
            // the keyboard Done action calls submitCode without this gate.
            val canSubmit = !submitting.value && !locked.value && code.value.length == 6
            Button(
                onClick = { submitCode(scope, strings, verify, code, submitting, locked, error) },
                modifier = Modifier.fillMaxWidth().height(48.dp).testTag("sign-in-totp-submit"),
                enabled = canSubmit,
            ) {
                // The label switches for as long as a verify call is in flight.
                Text(if (submitting.value) strings.verifying else strings.submit)
            }
            Spacer(Modifier.height(8.dp))
            // Back is blocked only during a request, so a locked user can still leave.
            TextButton(
                onClick = onBack,
                modifier = Modifier.testTag("sign-in-totp-back"),
                enabled = !submitting.value,
            ) {
                Text(strings.back)
            }
        }
    }
}

/**
 * Shared by the button and the keyboard Done action. It repeats the button's guard because Done is
 * not gated by canSubmit.
 */
private fun submitCode(
    scope: CoroutineScope,
    strings: AppViewModel,
    verify: suspend (String) -> VerifyResult,
    code: MutableState<String>,
    submitting: MutableState<Boolean>,
    locked: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    if (submitting.value || locked.value || code.value.length != 6) return
    // Set synchronously before launching, so a second tap or Done press before the coroutine runs
    // hits the guard instead of starting another verify.
    submitting.value = true
    error.value = null
    // verifyTotpCode clears submitting when the call ends, whatever the result.
    scope.launch { verifyTotpCode(strings, verify, code, submitting, error, locked) }
}
