/*
 * Builds the bodies of three Compose screens and a Data Matrix encoder that the relabel screen
 * uses. The passkey card sends its button actions to a PasskeyPromptController and runs
 * createPasskey in the caller's coroutine scope, with error and busy flags held in caller-owned
 * MutableState objects. The marking screen forwards query edits and submission to MarkingViewModel
 * through MarkingForm. The relabel screen reads shared code, status and history state, encodes the
 * code with encodeGs1DataMatrix, draws it module by module on a Canvas, and lets the user print it
 * or pick an earlier code.
 */
package app.passkey2

import android.content.Context
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.marking.MarkingForm
import app.marking.MarkingOrder
import app.marking.MarkingViewModel
import app.marking.labels.MarkingLabels
import app.passkey.PasskeyPromptController
import app.obveren.SessionState as ScanController
import app.marking2.MarkingStrings as TsdMarkingStrings
import app.tsd.printMarkingLabel
import app.ui.MarkingStatus
import app.camera.MarkingScreens.CameraSection as ObveRen
import app.camera.MarkingScreens.ScanInputField as ScannerInput
import app.ui.formatMarkingCode
import androidx.compose.material.icons.filled.Key
import com.google.zxing.datamatrix.encoder.DefaultPlacement
import com.google.zxing.datamatrix.encoder.ErrorCorrection
import com.google.zxing.datamatrix.encoder.SymbolInfo
import com.google.zxing.datamatrix.encoder.SymbolShapeHint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * createPasskey receives the same errorMessage and isBusy objects this card reads, so whatever it
 * writes there shows up here on the next recomposition.
 */
@Composable
internal fun ColumnScope.PasskeyPromptCardContent(
    onDismiss: () -> Unit,
    prompt: PasskeyPromptController,
    strings: PasskeyPromptStrings,
    scope: CoroutineScope,
    context: Context,
    accountName: String,
    errorMessage: MutableState<String?>,
    isBusy: MutableState<Boolean>
) {
    Column(Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Key, contentDescription = null, modifier = Modifier.size(28.dp))
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    strings.title,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(Modifier.height(4.dp))
                Text(strings.message, style = MaterialTheme.typography.bodySmall)
            }
            // The controller call runs first and the caller's onDismiss second; "Later" below
            // follows the same order but calls postpone() instead of dismiss().
            IconButton(
                onClick = {
                    prompt.dismiss()
                    onDismiss()
                },
                modifier = Modifier.testTag("passkey-prompt-close")
            ) {
                Icon(Icons.Filled.Close, contentDescription = strings.close)
            }
        }
        // Reading the value into a local lets the null check smart-cast, and the error line
        // appears only while errorMessage holds a value.
        val error = errorMessage.value
        if (error != null) {
            Spacer(Modifier.height(6.dp))
            Text(
                error,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(
                onClick = {
                    prompt.postpone()
                    onDismiss()
                },
                modifier = Modifier.testTag("passkey-prompt-later"),
                enabled = !isBusy.value
            ) {
                Text(strings.later)
            }
            Spacer(Modifier.width(8.dp))
            // The launched coroutine can outlive this click. While isBusy is true, both action
            // buttons are disabled and the label becomes a 16dp spinner.
            Button(
                onClick = {
                    scope.launch {
                        createPasskey(context, accountName, prompt, strings, errorMessage, isBusy, onDismiss)
                    }
                },
                modifier = Modifier.testTag("passkey-prompt-create"),
                enabled = !isBusy.value
            ) {
                if (isBusy.value) {
                    CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                } else {
                    Text(strings.create)
                }
            }
        }
    }
}

/**
 * Pads the form and turns its three callbacks into view model calls. Edits and clearing both go
 * through onQueryChange with the shared query state, clearing passing an empty string. Submit gets
 * order, scanner, selection and dialog.
 */
@Composable
internal fun MarkingScreenContent(
    pad: PaddingValues,
    scanner: ScanController,
    order: MarkingOrder,
    labels: MarkingLabels,
    viewModel: MarkingViewModel,
    isLoading: State<Boolean>,
    query: MutableState<String>,
    selection: MutableState<String?>,
    dialog: MutableState<Boolean>
) {
    Column(Modifier.padding(pad).padding(16.dp)) {
        MarkingForm(
            scanner,
            order,
            labels,
            viewModel,
            isLoading.value,
            { text: String -> viewModel.onQueryChange(text, query) },
            { viewModel.onQueryChange("", query) },
            { viewModel.submit(order, scanner, selection, dialog) }
        )
    }
}

/**
 * The scanner input and status line are always shown, and the camera section only while
 * showFeedback is true. The preview, Data Matrix and print button appear only while code holds a
 * value. Tapping a history entry copies it into code, which re-encodes it.
 */
@Composable
internal fun TsdMarkingRelabelContent(
    pad: PaddingValues,
    strings: TsdMarkingStrings,
    scanner: ScanController,
    showFeedback: MutableState<Boolean>,
    status: MutableState<Pair<Boolean, String>?>,
    code: MutableState<String?>,
    scope: CoroutineScope,
    context: Context,
    history: MutableState<List<String>>
) {
    Column(
        Modifier.padding(pad).fillMaxSize().testTag("tsd-marking-relabel-screen"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            strings.relabelHint,
            Modifier.padding(16.dp),
            style = MaterialTheme.typography.bodyMedium
        )
        if (showFeedback.value) {
            ObveRen(scanner)
        }
        ScannerInput(scanner, true)
        MarkingStatus(status.value)
        val markingCode = code.value
        if (markingCode != null) {
            // Keyed on the code, so encoding runs once per distinct code rather than on every
            // recomposition. An exception is logged and treated like a null result: the Canvas is
            // skipped, but the text and print button still appear.
            val matrix = remember(markingCode) {
                runCatching { encodeGs1DataMatrix(markingCode) }
                    .onFailure { Log.w("TsdMarking", "DataMatrix not encoded", it) }
                    .getOrNull()
            }
            if (matrix != null) {
                Canvas(
                    Modifier.padding(12.dp)
                        .size(200.dp)
                        .background(Color.White, RectangleShape)
                        .testTag("tsd-marking-datamatrix")
                ) {
                    // Cells are the canvas size divided by the module count. For example, a 10×10
                    // symbol on a 200dp canvas gives 20dp modules, and only dark ones are painted
                    // over the white background.
                    val cellWidth = size.width / matrix[0].size
                    val cellHeight = size.height / matrix.size
                    matrix.forEachIndexed { row, cells ->
                        cells.forEachIndexed { column, dark ->
                            if (dark) {
                                drawRect(
                                    Color.Black,
                                    Offset(column * cellWidth, row * cellHeight),
                                    Size(cellWidth, cellHeight)
                                )
                            }
                        }
                    }
                }
            }
            Text(
                formatMarkingCode(markingCode),
                Modifier.padding(horizontal = 16.dp),
                style = MaterialTheme.typography.bodySmall
            )
            Button(
                onClick = {
                    scope.launch {
                        // The print result replaces status, so MarkingStatus shows it once the
                        // coroutine finishes.
                        status.value = printMarkingLabel(context, markingCode, strings)
                    }
                },
                modifier = Modifier.padding(8.dp).testTag("tsd-marking-print")
            ) {
                Text(strings.relabelPrint)
            }
        }
        if (history.value.isNotEmpty()) {
            LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
                items(history.value) { item ->
                    Text(item, Modifier.fillMaxWidth().clickable { code.value = item })
                }
            }
        }
    }
}

/**
 * Encodes a GS1 code as a square Data Matrix, as rows of modules.
 * Returns null when the code holds characters outside ASCII.
 */
internal fun encodeGs1DataMatrix(value: String): Array<BooleanArray>? {
    // Codewords are held as chars whose code is the codeword value, the form that
    // ErrorCorrection.encodeECC200 takes.
    val codewords = StringBuilder()
    // FNC1 in first position marks the symbol as GS1
    codewords.append('\u00e8')
    var i = 0
    while (i < value.length) {
        val c = value[i].code
        if (c == 29) {
            // group separator is written as FNC1
            codewords.append('\u00e8')
            i++
            continue
        }
        // For example, "01" gives (0*10 + 1) + 130 = 131 and consumes two characters. A digit
        // followed by a non-digit falls through to the single-character path.
        if (c in 48..57 && i + 1 < value.length && value[i + 1] in '0'..'9') {
            // two digits share one codeword
            codewords.append(((c - 48) * 10 + (value[i + 1] - '0') + 130).toChar())
            i += 2
            continue
        }
        if (c < 0 || c >= 128) {
            return null
        }
        // A single ASCII character is stored as its code plus one, so 'A' (65) becomes 66.
        codewords.append((c + 1).toChar())
        i++
    }
    // Picks the smallest square symbol whose data capacity fits the codewords. In the library,
    // input too long for any square symbol throws, which the caller's runCatching logs.
    val symbolInfo = SymbolInfo.lookup(codewords.length, SymbolShapeHint.FORCE_SQUARE)
    val matrixWidth = symbolInfo.matrixWidth
    val matrixHeight = symbolInfo.matrixHeight
    val capacity = symbolInfo.dataCapacity
    // One fixed pad codeword goes in unrandomized, and only when there is spare capacity.
    if (codewords.length < capacity) {
        codewords.append('\u0081')
    }
    // remaining pad codewords use the 253-state randomizing algorithm
    while (codewords.length < capacity) {
        // Worked example: with 5 codewords, (5+1)*149 % 253 = 135, and 135+130 = 265 is over 254,
        // so the pad becomes 135-124 = 11.
        val pseudoRandom = (codewords.length + 1) * 149 % 253
        var pad = pseudoRandom + 130
        if (pad > 254) {
            pad = pseudoRandom - 124
        }
        codewords.append(pad.toChar())
    }
    // Error-correction codewords are appended for the chosen symbol, and then DefaultPlacement
    // lays the bits over the data area without any borders. place() must run before getBit is
    // read.
    val placement = DefaultPlacement(
        ErrorCorrection.encodeECC200(codewords.toString(), symbolInfo),
        symbolInfo.symbolDataWidth,
        symbolInfo.symbolDataHeight
    )
    placement.place()
    // The symbol is larger than its data area by two rows and two columns for each data region.
    val matrix = Array(symbolInfo.symbolHeight) { BooleanArray(symbolInfo.symbolWidth) }
    var matrixY = 0
    for (y in 0 until symbolInfo.symbolDataHeight) {
        // Each region begins with a timing row above its data rows, dark on even columns.
        if (y % matrixHeight == 0) {
            for (x in 0 until symbolInfo.symbolWidth) {
                matrix[matrixY][x] = x % 2 == 0
            }
            matrixY++
        }
        var matrixX = 0
        for (x in 0 until symbolInfo.symbolDataWidth) {
            // Each region's data columns get a solid dark column on the left and, after the last
            // one, a column that is dark on even rows. For example, in a 10×10 symbol with 8×8
            // data, the data sits in columns 1 to 8 and the borders in columns 0 and 9.
            if (x % matrixWidth == 0) {
                matrix[matrixY][matrixX] = true
                matrixX++
            }
            matrix[matrixY][matrixX] = placement.getBit(x, y)
            matrixX++
            if (x % matrixWidth == matrixWidth - 1) {
                matrix[matrixY][matrixX] = y % 2 == 0
                matrixX++
            }
        }
        matrixY++
        if (y % matrixHeight == matrixHeight - 1) {
            for (x in 0 until symbolInfo.symbolWidth) {
                matrix[matrixY][x] = true
            }
            matrixY++
        }
    }
    return matrix
}
