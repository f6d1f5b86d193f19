/*
 * Prints price labels for a list of entries to a sink chosen from the printer state and the
 * terminal settings. printItems first asks resolveTarget for a sink. It builds one PrintRequest
 * from the current printer state and then prints each entry once, counting the calls that return a
 * result. Each method reads printService.store.state.value on its own.
 */
package app.repricing

import android.content.Context
import app.camera.UnitFormatterFactory
import app.core.NumberFormatUtils
import app.print.model.PaperKind
import app.print.model.PrintRequest
import app.print.model.PrintTask
import app.queue.Device
import app.queue.PcQueueSink
import app.queue.PrintSink
import app.tsd.TsdSettings
import print.PrintService
import print.PrintTarget

class LabelPrintRouter(
    context: Context,
    val locale: String,
) {

    val printService: PrintService = PrintService.getInstance(context)

    suspend fun printItems(
        items: List<PriceEntry>,
        pricePattern: String,
        settings: TsdSettings?,
    ): Int {
        // If no sink can be resolved, nothing is printed and the count is 0.
        val sink = resolveTarget(settings) ?: return 0
        val printerSettings = printService.store.state.value
        // A WAREHOUSE template is swapped for PRICE. Any other template is used as configured.
        val template = if (printerSettings.template == PaperKind.WAREHOUSE) {
            PaperKind.PRICE
        } else {
            printerSettings.template
        }
        val layout = printService.layout.formatFor(template)
        val templateSettings = PrintRequest(
            template = template,
            widthMm = printerSettings.widthMm,
            heightMm = printerSettings.heightMm,
            layout = layout,
            fontScale = printerSettings.fontScale,
        )
        val unitFormatter = UnitFormatterFactory.create(locale)
        var count = 0
        for (item in items) {
            // If the entry has no barcode, its productId is used for both barcode fields of the
            // task.
            val barcode = item.barcode ?: item.productId
            // The minor-unit price is divided by 100 before formatting, so 12345 becomes 123.45. A
            // null price gives null price text.
            val priceText = item.priceMinor?.let {
                NumberFormatUtils.formatPrice(
                    pattern = pricePattern,
                    price = it.toLong() / 100.0
                )
            }
            val task = PrintTask(
                500,
                item.name,
                priceText,
                NumberFormatUtils.formatUnit(item.unit, unitFormatter),
                null,
                null,
                barcode,
                barcode,
            )
            val result = printService.print(
                id = item.name,
                task = task,
                settings = templateSettings,
                count = 1,
                sink = sink
            )
            // Only non-null print results are counted, so the returned number can be smaller than
            // items.size.
            if (result != null) {
                count++
            }
        }
        return count
    }

    fun resolveTarget(settings: TsdSettings?): PrintSink? {
        val printerSettings = printService.store.state.value
        val configuredTarget = printerSettings.target
        val wireTarget = settings?.getString("print.target", "pc-queue")
        // With no settings, or no stored value, device printing counts as allowed.
        val preferDevice = settings?.getBoolean("print.allowDevicePrint", true) ?: true
        // If device printing is turned off, the PC queue is always used. Otherwise the target
        // configured in printer state comes first, then the settings value (default "pc-queue"),
        // then PC_QUEUE.
        val destination = if (!preferDevice) {
            PrintTarget.PC_QUEUE
        } else {
            configuredTarget
                ?: PrintTarget.fromWire(wireTarget)
                ?: PrintTarget.PC_QUEUE
        }
        return when (destination) {
            // The PC queue needs a configured bridge. Without one there is no sink.
            PrintTarget.PC_QUEUE ->
                if (printerSettings.bridge != null) PcQueueSink else null
            PrintTarget.DEVICE -> {
                // Device printing needs a selected printer. Without one there is no sink.
                val printerId = printerSettings.selectedPrinter()?.id
                if (printerId != null) Device(printerId) else null
            }
        }
    }
}
