package app.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.strings.StringBundle

/** Asks for the product group (category) of a new product; a blank entry picks none. */
@Composable
fun GroupPickerDialog(strings: StringBundle, title: String, onDismiss: () -> Unit, onPick: (String?) -> Unit) {
    val text = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onPick(text.value.trim().ifEmpty { null }) }) { Text(strings.save) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(strings.cancel) } },
        title = { Text(title) },
        text = {
            OutlinedTextField(text.value, { text.value = it }, Modifier.testTag("tsd-group-name"), singleLine = true)
        },
    )
}
