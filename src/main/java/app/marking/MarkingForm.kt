package app.marking

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import app.marking.labels.MarkingLabels
import app.marking2.MarkingStrings
import app.obveren.SessionState as ScanController

/** The order a marking form works on: an incoming UPD. */
typealias MarkingOrder = UpdateItem

/** The marking form's input: the code typed in, handed to the session as a manual scan. */
class MarkingViewModel {
    var query by mutableStateOf("")
        private set

    fun onQueryChange(text: String, state: MutableState<String>) {
        query = text
        state.value = text
    }

    /** Sends the typed code as a manual scan; it becomes the selection, the field clears and the dialog closes. */
    fun submit(order: MarkingOrder, scanner: ScanController, selection: MutableState<String?>, dialog: MutableState<Boolean>) {
        val code = query.trim()
        if (code.isEmpty()) return
        scanner.onManualScan(code)
        selection.value = code
        query = ""
        dialog.value = false
    }
}

/** The order's title over the code field, with clear and submit. */
@Composable
fun MarkingForm(
    scanner: ScanController,
    order: MarkingOrder,
    labels: MarkingLabels,
    viewModel: MarkingViewModel,
    loading: Boolean,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
    onSubmit: () -> Unit,
) {
    Text(MarkingStrings.format(labels.updChosen, "title" to order.title))
    OutlinedTextField(
        value = viewModel.query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth().testTag("tsd-marking-query"),
        enabled = !loading,
        label = { Text(scanner.strings.codeLabel) },
        trailingIcon = { IconButton(onClick = onClear) { Icon(Icons.Filled.Close, contentDescription = null) } },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onSubmit() }),
        singleLine = true,
    )
    Button(onClick = onSubmit, enabled = !loading && viewModel.query.isNotBlank()) {
        Text(scanner.strings.addLabel)
    }
}
