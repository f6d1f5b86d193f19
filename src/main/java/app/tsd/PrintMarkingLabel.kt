package app.tsd

import android.content.Context
import app.marking2.MarkingStrings
import app.passkey2.encodeGs1DataMatrix
import app.printer.locale.PrinterStrings
import app.repricing.LabelPrintRouter
import barcode.Label
import barcode.LabelBitmap
import java.util.Locale

/**
 * Prints the marking [code] as a Data Matrix on the saved label paper, through the chosen printer
 * or the PC queue: (queued, status text). Without a printer the code is only shown on screen.
 */
suspend fun printMarkingLabel(context: Context, code: String, strings: MarkingStrings): Pair<Boolean, String> {
    val router = LabelPrintRouter(context, Locale.getDefault().language)
    val sink = router.resolveTarget(null) ?: return false to strings.relabelNoPrinter
    val matrix = encodeGs1DataMatrix(code) ?: return false to PrinterStrings().printErrorText
    val setup = router.printService.store.state.value
    // 203 dpi: 8 dots a mm; the symbol is centred with a two-module quiet zone.
    val canvas = LabelBitmap((setup.widthMm * 8).toInt(), (setup.heightMm * 8).toInt())
    val module = minOf(canvas.width, canvas.height) / (matrix.size + 4)
    val left = (canvas.width - module * matrix[0].size) / 2
    val top = (canvas.height - module * matrix.size) / 2
    matrix.forEachIndexed { row, cells ->
        cells.forEachIndexed { column, dark ->
            if (dark) for (dy in 0 until module) for (dx in 0 until module) canvas[left + column * module + dx, top + row * module + dy] = true
        }
    }
    router.printService.print(code, Label(setup.widthMm, setup.heightMm, canvas, emptyList()), 1, sink)
        ?: return false to strings.relabelNoPrinter
    return true to PrinterStrings().printDoneText
}
