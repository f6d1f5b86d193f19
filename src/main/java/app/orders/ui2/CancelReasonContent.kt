/*
 * Lets the user pick or type a cancel reason. Five preset chips and a free-text field both write
 * the same caller-owned MutableState, and a separate dismiss button clears it. Because they share
 * one value, tapping a chip replaces any typed text, and typing removes the chip highlight unless
 * the text matches a preset exactly.
 */
package app.orders.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.orders.text.Strings2

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CancelReasonContent(
    info: Strings2,
    cancelReason: MutableState<String>,
) {
    // Scrolling keeps the chips and the field reachable when the space given is shorter than the
    // content.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // Predefined reasons shown as selectable chips
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip counts as selected only when the whole reason string equals its text, so
            // changing one character in the field clears the highlight.
            listOf(
                info.cancelReason1,
                info.cancelReason2,
                info.cancelReason3,
                info.cancelReason4,
                info.cancelReason5,
            ).forEach { reason ->
                FilterChip(
                    selected = cancelReason.value == reason,
                    onClick = { cancelReason.value = reason },
                    label = { Text(reason) },
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // The field shows whatever the shared state holds, so a chip tap fills it with that
        // preset, which the user can then edit.
        OutlinedTextField(
            value = cancelReason.value,
            onValueChange = { cancelReason.value = it },
            modifier = Modifier.fillMaxWidth().testTag("cancel-reason-text"),
            label = { Text(info.cancelReasonLabel) },
            placeholder = { Text(info.cancelReasonHint) },
        )
    }
}

@Composable
fun CancelReasonButton(
    cancelReason: MutableState<String>,
    info: Strings2,
) {
    // Dismiss only resets the shared reason to an empty string; any further effect depends on
    // callers observing that state.
    TextButton(
        onClick = { cancelReason.value = "" },
    ) {
        Text(info.dismissLabel)
    }
}
