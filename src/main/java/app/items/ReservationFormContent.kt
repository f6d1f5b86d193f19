/*
 * Builds composable content lambdas for two screens. The first overload returns a ColumnScope body
 * for a reservation form. Its buttons toggle picker and menu flags, and its text fields write into
 * the MutableStates passed in. The submit button hands all of those states to
 * ReservationSubmitAction, together with the zone and the table list. The second overload returns
 * a scaffold body that pads a LazyColumn and fills it with items built by ClientInfo from the
 * print arguments. Apart from remembered callbacks, neither lambda creates state; every field
 * value lives in the caller's MutableStates.
 */
package app.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.actions.FilterAction
import app.audio.flow.TsdScreenContent
import app.buttons.ButtonContentLambda
import app.forms.FormFieldLambda
import app.input.ValueChangeLambda
import app.locale2.HallState
import app.menu.MenuItemsContent
import app.pos.ui.ConfirmLambda
import app.pos.ui.LabelComposable
import app.pos.ui.ReservationDateTimeContent
import app.pos.ui.ReservationSubmitAction
import app.pos.ui.StateSetterLambda
import app.printer.locale.PrinterStrings
import app.printing.layout.PrintLayout
import app.printing.panel.PrintPanelModel
import app.printing.tspl.PrintRequest
import print.PrintService
import app.queue.PrintSink
import print.PrintTarget
import app.printing.tspl.PrintTask
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope

/*
 * Reservation form content. The first overload builds the reservation card;
 * the second builds the print panel.
 */
fun ReservationFormContent(
    hallInfo: HallState,
    datePickerShown: MutableState<Boolean>,
    dateState: MutableState<*>,
    timePickerShown: MutableState<Boolean>,
    timeState: MutableState<*>,
    durationMenuExpanded: MutableState<Boolean>,
    durationState: MutableState<*>,
    partySizeState: MutableState<Int>,
    tableMenuExpanded: MutableState<Boolean>,
    tables: List<*>,
    tableSelection: MutableState<*>,
    nameState: MutableState<String>,
    nameErrorState: MutableState<Boolean>,
    phoneState: MutableState<String>,
    commentState: MutableState<String>,
    cancelAction: () -> Unit,
    submitting: Boolean,
    zoneId: ZoneId,
    submitAction: (Nothing) -> Unit
): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(12.dp)) {
        // Date and time pickers
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both buttons split the row equally through weight(1f). Each onClick is wrapped in
            // remember without keys, so the handler keeps the state object captured on first
            // composition; callers must keep passing the same MutableState instances.
            OutlinedButton(
                onClick = remember { FilterAction(datePickerShown, 5) },
                modifier = Modifier.weight(1f).testTag("pos-hall-rsv-form-date"),
                content = ReservationDateTimeContent(0, dateState, hallInfo)
            )
            OutlinedButton(
                onClick = remember { FilterAction(timePickerShown, 6) },
                modifier = Modifier.weight(1f).testTag("pos-hall-rsv-form-time"),
                content = ReservationDateTimeContent(1, timeState, hallInfo)
            )
        }
        Spacer(Modifier.height(8.dp))
        // Duration menu and party size
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The Box takes the weight, and the DropdownMenu inside it is positioned relative to
            // the duration button.
            Box(Modifier.weight(1f)) {
                OutlinedButton(
                    onClick = remember { FilterAction(durationMenuExpanded, 7) },
                    modifier = Modifier.fillMaxWidth().testTag("pos-hall-rsv-form-duration"),
                    content = ReservationDateTimeContent(2, durationState, hallInfo)
                )
                // The menu shows exactly while durationMenuExpanded is true; dismissal goes
                // through a separate remembered handler on the same flag.
                DropdownMenu(
                    expanded = durationMenuExpanded.value,
                    onDismissRequest = remember { FilterAction(durationMenuExpanded, 8) },
                    content = TsdScreenContent(hallInfo, durationState, durationMenuExpanded, 12)
                )
            }
            // The Int state is shown as text, so 4 appears as "4". Turning typed text back into an
            // Int is left to ValueChangeLambda. The number keyboard is only a hint and does not
            // stop other characters from arriving.
            OutlinedTextField(
                value = partySizeState.value.toString(),
                onValueChange = remember { ValueChangeLambda(partySizeState, 29) },
                modifier = Modifier.weight(1f).testTag("pos-hall-rsv-form-party"),
                label = LabelComposable(hallInfo, 1),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
        }
        Spacer(Modifier.height(8.dp))
        // Table menu
        Box {
            // The Box gives the table menu below a full-width anchor, and the button shows content
            // built from tables and tableSelection.
            OutlinedButton(
                onClick = remember { FilterAction(tableMenuExpanded, 9) },
                modifier = Modifier.fillMaxWidth().testTag("pos-hall-rsv-form-table"),
                content = TsdScreenContent(tables, hallInfo, tableSelection, 13)
            )
            // The menu content receives tableMenuExpanded as well as the selection, so it has both
            // the chosen table and the open flag available.
            DropdownMenu(
                expanded = tableMenuExpanded.value,
                onDismissRequest = remember { FilterAction(tableMenuExpanded, 10) },
                content = MenuItemsContent(tables, hallInfo, tableSelection, tableMenuExpanded, 11)
            )
        }
        Spacer(Modifier.height(8.dp))
        // The change handler receives both nameState and nameErrorState, so editing the text can
        // also change the error flag that drives isError.
        OutlinedTextField(
            value = nameState.value,
            onValueChange = remember { FormFieldLambda(nameState, nameErrorState, 21) },
            modifier = Modifier.fillMaxWidth().testTag("pos-hall-rsv-form-name"),
            label = LabelComposable(hallInfo, 3),
            isError = nameErrorState.value,
            singleLine = true
        )
        // The message is composed only while the flag is true, so it takes no space when the name
        // is valid.
        if (nameErrorState.value) {
            Text(
                hallInfo.nameErrorText,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(Modifier.height(8.dp))
        // Phone and comment write through StateSetterLambda with no error display here; only the
        // name field shows validation feedback.
        OutlinedTextField(
            value = phoneState.value,
            onValueChange = remember { StateSetterLambda(phoneState, 0) },
            modifier = Modifier.fillMaxWidth().testTag("pos-hall-rsv-form-phone"),
            label = LabelComposable(hallInfo, 4),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true
        )
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = commentState.value,
            onValueChange = remember { StateSetterLambda(commentState, 1) },
            modifier = Modifier.fillMaxWidth().testTag("pos-hall-rsv-form-comment"),
            label = LabelComposable(hallInfo, 5),
            singleLine = true
        )
        // A 12.dp gap separates the action row from the fields, wider than the 8.dp used between
        // fields.
        Spacer(Modifier.height(12.dp))
        // Cancel and submit
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // cancelAction is used exactly as given rather than wrapped in remember like the other
            // handlers.
            OutlinedButton(
                onClick = cancelAction,
                modifier = Modifier.weight(1f).testTag("pos-hall-rsv-form-cancel"),
                content = ConfirmLambda(hallInfo, 1)
            )
            // The submit handler is rebuilt on every recomposition, so it captures the current
            // zoneId, tables and submitAction. Setting enabled to !submitting blocks repeat taps
            // while a submission is running, and the button content also receives the submitting
            // flag.
            Button(
                onClick = ReservationSubmitAction(
                    zoneId, tables, submitAction, nameState, nameErrorState, dateState,
                    timeState, tableSelection, durationState, partySizeState, phoneState,
                    commentState
                ),
                modifier = Modifier.weight(1f).testTag("pos-hall-rsv-form-submit"),
                enabled = !submitting,
                content = ButtonContentLambda(submitting, hallInfo, 6)
            )
        }
    }
}

/** Print panel placed inside the scaffold padding. */
fun ReservationFormContent(
    printTarget: PrintTarget,
    printerStrings: PrinterStrings,
    flag: Boolean,
    printText: String,
    printService: PrintService,
    printJob: MutableState<*>,
    printPanelModel: PrintPanelModel,
    printPairing: PrintTask,
    printQueue: PrintRequest,
    printLayout: PrintLayout,
    printerState: MutableState<*>,
    labelState: MutableState<*>,
    copiesState: MutableState<*>,
    statusState: MutableState<*>,
    printHandle: PrintSink,
    scope: CoroutineScope,
    submitEnabledState: MutableState<*>,
    stopNode: PrintTask,
    stopTerminal: MutableState<*>
): @Composable (PaddingValues) -> Unit = { pad ->
    LazyColumn(
        modifier = Modifier.padding(pad).fillMaxSize().testTag("tsd-print-panel"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        content = ClientInfo(
            printTarget, printerStrings, flag, printText, printService, printJob,
            printPanelModel, printPairing, printQueue, printLayout, printerState,
            labelState, copiesState, statusState, printHandle, scope,
            submitEnabledState, stopNode, stopTerminal
        )
    )
}
