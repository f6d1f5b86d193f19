/*
 * Sends one receipt print and turns the outcome into a ReceiptStatus. It first tries the typed
 * device route through the loaded BridgeConfig's printReceipt, and any result other than
 * Unreachable is mapped straight to a status. If the config is null or its loader throws, or the
 * device call throws or reports Unreachable, it checks the printer-enabled flag and then sends a
 * JSON "print" request through bridgeRequester. Both paths pass raw error text through
 * ErrorMessages.localizeError.
 */
package app.bill

import app.elrenor.Deduped
import app.elrenor.DeviceRole
import app.elrenor.Failed as BridgeFailed
import app.elrenor.NoLanRoutesEvent
import app.elrenor.NoPrinterEvent
import app.elrenor.OpResult
import app.elrenor.PrintDocument
import app.elrenor.PrintRequest
import app.elrenor.Printed as PrintedEvent
import app.elrenor.Queued as QueuedEvent
import app.elrenor.Unreachable as UnreachableEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import peldarel.BridgeConfig
import peldarel.printReceipt

/**
 * Sends a receipt print through the bridge device route, falling back to the bridge's
 * "print" request when no bridge config is available or the device route is unreachable.
 */
class ReceiptPrintHandler(
    private val bridgeConfigLoader: suspend () -> BridgeConfig?,
    private val bridgeRequester: suspend (String, String, JsonObject) -> Result<JsonElement?>,
    private val printerEnabledCheck: () -> Boolean,
) {
    /**
     * Calls the config's printReceipt with no access token, and runs only when a config was
     * loaded.
     */
    private val receiptBridgeCaller: suspend (BridgeConfig, PrintRequest) -> OpResult =
        { cfg, request -> cfg.printReceipt(accessToken = null, request = request) }

    /**
     * Used here only to encode the PrintDocument for the fallback request.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }

    /**
     * Execute a single print attempt for [document] routed to [host].
     * Returns a [ReceiptStatus] describing the outcome.
     */
    suspend fun printReceipt(
        host: String,
        document: PrintDocument,
        opId: String,
        s: ReceiptStrings,
    ): ReceiptStatus {
        // Try the typed device route first; a missing bridge config or an unreachable
        // route falls through to the print request below.
        val config = runCatching { bridgeConfigLoader() }.getOrNull()
        if (config != null) {
            // A thrown exception becomes an Unreachable result, so it takes the fallback path
            // instead of escaping to the caller.
            val opResult = runCatching {
                receiptBridgeCaller(
                    config,
                    PrintRequest(
                        opId = opId,
                        role = DeviceRole.ReceiptPrinter,
                        document = document,
                    ),
                )
            }.getOrElse { error ->
                UnreachableEvent(cause = error.message ?: error.toString())
            }

            if (opResult !is UnreachableEvent) {
                // Deduped counts as printed. A Printed result with via "fiscal" gives
                // FiscalStatus, and any other via gives PrintedStatus.
                return when (opResult) {
                    is Deduped -> PrintedStatus.INSTANCE
                    is PrintedEvent -> if (opResult.via == "fiscal") FiscalStatus.INSTANCE else PrintedStatus.INSTANCE
                    // Only bridge-reported Failed errors are marked retrySafe. A missing printer
                    // or missing LAN routes are not.
                    NoPrinterEvent -> Failed(s.noPrinter, retrySafe = false)
                    is NoLanRoutesEvent -> Failed(
                        reason = "bridge has no LAN device routes — update the bridge",
                        retrySafe = false,
                    )
                    is BridgeFailed -> Failed(ErrorMessages.localizeError(opResult.error, s), retrySafe = true)
                    is QueuedEvent -> QueuedStatus.INSTANCE
                    is UnreachableEvent -> Failed(s.bridgeOffline, retrySafe = false)
                }
            }
        }

        // This check runs only on the fallback path, because every device-route result except
        // Unreachable has already returned above.
        if (!printerEnabledCheck()) {
            return Failed(s.printingDisabled, retrySafe = false)
        }

        // The fallback params carry the serialized document, the same opId, the receipt-printer
        // role's wire value and intent "precheck".
        val printParams = buildJsonObject {
            put("document", json.encodeToJsonElement(PrintDocument.serializer(), document))
            put("opId", opId)
            put("role", DeviceRole.ReceiptPrinter.wire)
            put("intent", "precheck")
        }

        val result = bridgeRequester(host, "print", printParams)
        // On failure, a message containing "timeout" gives retrySafe = true. Any other
        // message gives false.
        return result.fold(
            onSuccess = { fallbackResult ->
                val printResult = fallbackResult as? JsonObject
                val ok = (printResult?.get("ok") as? JsonPrimitive)?.booleanOrNull
                val queued = (printResult?.get("queued") as? JsonPrimitive)?.booleanOrNull == true
                val via = (printResult?.get("via") as? JsonPrimitive)?.contentOrNull
                when {
                    // The checks run in order, so queued wins even when ok is false. A null ok, or
                    // a reply that is not an object, counts as printed. For example,
                    // {"ok":true,"via":"fiscal"} gives FiscalStatus.
                    queued -> QueuedStatus.INSTANCE
                    ok == false -> Failed(s.noPrinter, retrySafe = false)
                    via == "fiscal" -> FiscalStatus.INSTANCE
                    else -> PrintedStatus.INSTANCE
                }
            },
            onFailure = { error ->
                val rawMessage = error.message ?: error.toString()
                val message = ErrorMessages.localizeError(rawMessage, s)
                Failed(message, retrySafe = rawMessage.contains("timeout", ignoreCase = true))
            },
        )
    }
}
