package app.tsd.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.core.ActionButton

/** A screen's submit or post button: [ActionButton] under the argument names the cell count screen passes. */
@Composable
fun SubmitButton(loading: Boolean, enabled: Boolean, onClick: () -> Unit, label: String, modifier: Modifier = Modifier) =
    ActionButton(loading, enabled, onClick, label, modifier)
