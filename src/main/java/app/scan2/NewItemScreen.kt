/*
 * Renders the new-item form as one scrolling column with text fields, unit chips, a photo preview
 * and a save button. Every field reads and writes MutableState objects passed in by the caller, so
 * the caller owns the form data and this screen holds none. Validation errors show only once
 * submitted is true, which SaveItemAction sets when save is pressed. The price error follows the
 * price given at construction rather than priceState, so it tracks typing only if the caller
 * passes a freshly parsed price.
 */
package app.scan2

import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.core.ActionButton as SaveButton
import app.core.MessageBanner as WarningBanner
import app.obveren.SessionState
import app.strings.StringBundle
import app.lambdas.ColorPalette
import kotlinx.coroutines.CoroutineScope

/**
 * Because all values live in the passed states, two screens built from the same states edit one
 * shared form.
 */
internal class NewItemScreen(
    private val editor: StringBundle,
    private val price: Double?,
    private val online: State<Boolean>,
    private val name: MutableState<String>,
    private val submitted: MutableState<Boolean>,
    private val focus: SessionState,
    private val unitsState: MutableState<String>,
    private val priceState: MutableState<String>,
    private val categoryState: MutableState<String>,
    private val barcodeState: MutableState<String>,
    private val photoBytes: MutableState<ByteArray?>,
    private val showCamera: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val savingState: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val itemRepository: CollectController,
    private val onSaved: Function1<Any?, Unit>,
) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(pad: PaddingValues) {
        Column(
            modifier = Modifier.padding(pad).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // This only warns, so the fields stay editable while offline, and online is also
            // handed to the save button.
            if (!online.value) {
                WarningBanner(editor.needConnection, ColorPalette.warning)
            }

            // isBlank also catches whitespace-only names, so "  " is flagged once submitted is
            // true, and nothing is marked before the first save attempt.
            val nameError = submitted.value && name.value.isBlank()
            // Each text field reports its focus changes to focus.
            androidx.compose.material3.OutlinedTextField(name.value, { it ->
                name.value = it
            }, modifier = Modifier.fillMaxWidth().testTag("tsd-new-name").onFocusChanged { focus.onInputFocus(it.isFocused) },
                label = { Text(editor.nameLabel) },
                supportingText = { if (submitted.value && name.value.isBlank()) Text(editor.nameRequired) },
                isError = nameError, singleLine = true)
            Text(editor.unitTitle, style = MaterialTheme.typography.labelLarge)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // There is one chip per entry of UNITS, and only the chip equal to unitsState is
                // selected; tapping a chip replaces the choice instead of toggling it.
                for (unit in UNITS) {
                    androidx.compose.material3.FilterChip(
                        selected = unitsState.value == unit,
                        onClick = { unitsState.value = unit },
                        label = { Text(editor.unitLabel(unit)) },
                        modifier = Modifier.testTag("tsd-new-unit-$unit"),
                    )
                }
            }

            // Raw text stays in priceState, but the error checks price, so a null price keeps
            // priceInvalid showing after submit even while the text changes.
            androidx.compose.material3.OutlinedTextField(priceState.value, { it ->
                priceState.value = it
            }, modifier = Modifier.fillMaxWidth().testTag("tsd-new-price").onFocusChanged { focus.onInputFocus(it.isFocused) },
                label = { Text(editor.priceLabel) },
                supportingText = { if (submitted.value && price == null) Text(editor.priceInvalid) },
                isError = submitted.value && price == null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true)
            // Category and barcode carry no error state, and the save check does not look at them.
            androidx.compose.material3.OutlinedTextField(categoryState.value, { it ->
                categoryState.value = it
            }, modifier = Modifier.fillMaxWidth().testTag("tsd-new-category").onFocusChanged { focus.onInputFocus(it.isFocused) },
                label = { Text(editor.categoryLabel) }, singleLine = true)
            androidx.compose.material3.OutlinedTextField(barcodeState.value, { it ->
                barcodeState.value = it
            }, modifier = Modifier.fillMaxWidth().testTag("tsd-new-barcode").onFocusChanged { focus.onInputFocus(it.isFocused) },
                label = { Text(editor.barcodeLabel) }, singleLine = true)

            // Photo picker
            Text(editor.photoTitle, style = MaterialTheme.typography.labelLarge)
            // Reading the array here keys remember on it, so decoding runs again only when a
            // different array is stored, because ByteArray keys compare by reference.
            val b = photoBytes.value
            // decodeByteArray returns null for bytes it cannot decode, and that case falls to the
            // take-photo branch as if no photo existed.
            val bmp = remember(b) { photoBytes.value?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
            if (bmp != null) {
                androidx.compose.foundation.Image(bitmap = bmp.asImageBitmap(), contentDescription = null, modifier = Modifier.size(160.dp).testTag("tsd-new-photo-preview"))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    androidx.compose.material3.Button({ showCamera.value = true }) {
                        Text(editor.retakePhoto)
                    }
                    // Clearing the bytes changes the remember key, so the next composition drops
                    // the preview.
                    androidx.compose.material3.TextButton({ photoBytes.value = null }) {
                        Text(editor.removePhoto)
                    }
                }
            } else {
                // Both photo buttons only set showCamera, and capturing and storing the bytes is
                // left to whatever observes that flag.
                androidx.compose.material3.Button({ showCamera.value = true }, modifier = Modifier.testTag("tsd-new-photo")) {
                    Text(editor.takePhoto)
                }
            }
            // This shows the last save failure, and SaveItemAction clears it at the start of each
            // attempt.
            errorState.value?.let { err ->
                androidx.compose.material3.Text(err, modifier = Modifier.testTag("tsd-new-error"), color = ColorPalette.error)
            }

            // Reading both states here makes this composition observe them, so the button updates
            // when saving or connectivity changes.
            val saving = savingState.value
            val isOnline = online.value
            // A new SaveItemAction is built on each composition, capturing this screen's price and
            // the shared states.
            SaveButton(
                saving,
                isOnline,
                SaveItemAction(price, coroutineScope, submitted, name, savingState, errorState, itemRepository, focus, editor, onSaved, unitsState, barcodeState, categoryState, photoBytes),
                editor.save,
                Modifier.testTag("tsd-new-save"),
            )
        }
    }
}
