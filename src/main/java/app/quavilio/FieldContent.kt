/*
 * Draws one text field of the pairing form inside a lazy list item, chosen by index. The displayed
 * text comes from the form snapshot given at construction, while edits go to the model's setHost
 * or setPin. So a field shows new text only after the caller rebuilds this class with the updated
 * draft. Focus changes on either field are passed to onChange.
 */
package app.quavilio

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import app.quavilio2.QuavilioStrings

internal class FieldContent(
    private val index: Int,
    private val form: PairDraft,
    private val model: PairingViewModel,
    private val onChange: (FocusState) -> Unit,
    private val strings: QuavilioStrings,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only index 0 gives the host field; any other index, such as 1 or 5, gives the PIN field.
        when (index) {
            // Uses a URI keyboard for host entry, and the test tag lets UI tests find the field.
            0 -> OutlinedTextField(
                value = form.host,
                onValueChange = model::setHost,
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .testTag("tsd-quavilio-host")
                    .onFocusChanged { onChange(it) },
                label = { Text(strings.hostLabel) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                singleLine = true,
            )
            else -> OutlinedTextField(
                value = form.pin,
                onValueChange = model::setPin,
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .testTag("tsd-quavilio-pin")
                    .onFocusChanged { onChange(it) },
                label = { Text(strings.pinLabel) },
                supportingText = { Text(strings.pinHint) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
            )
        }
    }
}
