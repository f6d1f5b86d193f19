package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.draw.ScanEvent
import app.obveren.ShellViewModel
import barcode.gs1.InputSource
import com.lanmevia.tsd.shell.ui.ShellScreen
import kotlinx.coroutines.flow.SharedFlow
import vendor.VendorProfile

/**
 * The TSD shell screen under the activity's own controls: the matched scanner profile, the scanner
 * simulation switch, the exit, and a typed code handed on as a manual scan.
 */
@Composable
fun SessionScreen(
    viewModel: ShellViewModel,
    lastEvents: SharedFlow<ScanEvent>,
    activeMatchedDevice: VendorProfile?,
    onScanReceived: (ScanEvent) -> Any?,
    onSetSimulationMode: (Boolean) -> Any?,
    onExit: () -> Any?,
) {
    val strings = stringsFor(viewModel.language)
    var simulation by remember { mutableStateOf(false) }
    var code by remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(activeMatchedDevice?.id.orEmpty(), Modifier.weight(1f))
            Text(strings.simulationLabel)
            Switch(simulation, { simulation = it; onSetSimulationMode(it) })
            TextButton(onClick = { onExit() }) { Text(strings.back) }
        }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OutlinedTextField(code, { code = it }, Modifier.weight(1f), label = { Text(strings.codeLabel) }, singleLine = true)
            Button(
                onClick = {
                    onScanReceived(ScanEvent(code.trim(), null, InputSource.MANUAL, System.currentTimeMillis()))
                    code = ""
                },
                enabled = code.isNotBlank(),
            ) { Text(strings.addLabel) }
        }
        Box(Modifier.weight(1f)) { ShellScreen(viewModel, lastEvents) }
    }
}
