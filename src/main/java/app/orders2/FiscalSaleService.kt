/*
 * Runs the back-end steps of a sale. It records the payment, then records a receipt, then tries a
 * fiscal sale through the LAN port, then the outbox, then the cloud socket. processPayment drives
 * the whole order. It must record the payment before anything else, and it reports progress
 * through the optional status callback. Receipt failures are logged and turned into a null
 * receipt. Fiscal failures are returned as FiscalOutcome values, not thrown, so a failed receipt
 * or fiscal step never undoes a recorded payment.
 */
package app.orders2

import app.camera.OutboxResultMapper
import app.camera.PaymentResponseMapper
import app.voice.VoiceApiClient
import fiscaloutbox.Outbox
import fiscaloutbox.OutboxResult
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import timber.log.Timber
import drarerel.payment.LAN_PAYMENT_KINDS
import drarerel.payment.LanPort
import drarerel.payment.LanResult
import peldarel.BridgeConfig
import java.util.UUID

/**
 * lanPort is nullable, and when it is null the LAN step is skipped entirely. stepRunner yields the
 * claim the outbox needs, and a null claim or a thrown error both count as having no outbox path.
 */
internal class FiscalSaleService(
    private val actionsRepo: OrderSync,
    voiceApi: VoiceApiClient,
    private val ws: TerminalSocketClient,
    private val stepRunner: suspend () -> BridgeConfig?,
    private val lanPort: LanPort?,
) {

    private val outbox = Outbox()
    private val json = Json { ignoreUnknownKeys = true }
    private val receiptBuilder = ReceiptClient(voiceApi)

    companion object {
        // Matched as a substring anywhere in a cloud error message, ignoring case. For example,
        // "Bridge Offline (retry)" matches, so that failure is reported as pending rather than as
        // an error.
        private val TRANSIENT_ERROR_PATTERN = Regex(
            "timeout|forbidden|bridge offline|bridge unreachable|no fiscal device|not an admin connection|не поддерживает kind",
            RegexOption.IGNORE_CASE,
        )
    }

    /** Весь бэкенд-флоу: payment update → receipt → fiscal sale (LAN → Outbox → Cloud). */
    suspend fun processPayment(
        saleRequest: SaleRequest,
        onStatusChange: ((ReceiptStatus) -> Unit)?,
    ): RemoteReceiptResult {
        // Amounts are rounded before they are recorded. received and change stay null when absent,
        // so they are never coerced to zero here.
        val roundedTotal = ReceiptClient.roundToCents(saleRequest.total)
        val roundedTip = ReceiptClient.roundToCents(saleRequest.tip)
        val roundedReceived = saleRequest.received?.let { ReceiptClient.roundToCents(it) }
        val roundedChange = saleRequest.change?.let { ReceiptClient.roundToCents(it) }
        val operatorSub = saleRequest.audit?.operator?.sub

        val updateSignal = actionsRepo.recordPayment(
            domain = saleRequest.domain,
            orderId = saleRequest.saleId,
            method = saleRequest.payMethodWire ?: PaymentMethod.OTHER.wire,
            total = roundedTotal,
            tip = roundedTip,
            received = roundedReceived,
            change = roundedChange,
            shiftId = saleRequest.shiftId,
            cashierSub = saleRequest.cashier,
            operatorSub = operatorSub,
            terminal = saleRequest.extras,
            tender = saleRequest.giftCard,
        )
        // This is the only hard failure in the flow. It throws before any status is reported, so
        // callers see no PAID status for a payment that was not recorded.
        if (!updateSignal.success) {
            throw ProcessingException("update signal failed: ${updateSignal.error.orEmpty()}")
        }
        onStatusChange?.invoke(ReceiptStatus.PAID)

        // A receipt failure is swallowed on purpose. The payment is already recorded, and the
        // fiscal step below still runs.
        val receipt = try {
            submitReceipt(saleRequest)
        } catch (e: Exception) {
            Timber.w(e, "receipt failed")
            null
        }
        onStatusChange?.invoke(
            if (receipt != null) ReceiptStatus.RECEIPT_RECORDED else ReceiptStatus.RECEIPT_FAILED,
        )

        // The check is true only when itemList and its items both exist and the list is empty.
        // That case is reported as pending without contacting any device. A missing itemList or
        // missing items still goes to saleWithFallback, which builds items from the cart.
        val fiscalResult = if (saleRequest.itemList?.items?.isEmpty() == true) {
            FiscalOutcome(success = false, pending = true)
        } else {
            saleWithFallback(saleRequest, allowFallback = true)
        }
        return RemoteReceiptResult(receipt = receipt, fiscal = fiscalResult)
    }

    private suspend fun submitReceipt(saleRequest: SaleRequest): Receipt? {
        val locationId = saleRequest.locationId
        // The wire method is matched after trimming and ignoring case. An unknown or null method
        // falls back to OTHER, both in the payload and in the cash check below.
        val payMethod = PaymentMethod.entries.find { it.wire.equals(saleRequest.payMethodWire?.trim(), ignoreCase = true) }
            ?: PaymentMethod.OTHER
        val giftCardPayments = saleRequest.giftCard?.payments.orEmpty()
        val transactionId = saleRequest.extras?.get("transactionId")?.jsonPrimitive?.contentOrNull

        // The receipt op id prefers itemList.receiptOpId when it is not blank. Otherwise an order
        // "A17" gives "rcp_A17", so repeated submissions for one order share an id. Only when
        // there is no order id does each call get a fresh random id.
        val receiptOpId = saleRequest.itemList?.receiptOpId?.takeIf { it.isNotBlank() }
            ?: if (saleRequest.orderId != null && saleRequest.orderId.isNotBlank()) "rcp_${saleRequest.orderId}" else "rcp_${UUID.randomUUID()}"

        val payload = buildJsonObject {
            put("action", "record")
            put("opId", receiptOpId)
            put("type", TransactionKind.SALE.wire)
            put("locationId", locationId)
            if (saleRequest.orderId != null && saleRequest.orderId.isNotBlank()) {
                put("orderId", saleRequest.orderId)
            }
            if (saleRequest.shiftId != null && saleRequest.shiftId.isNotBlank()) {
                put("shiftId", saleRequest.shiftId)
            }
            put("items", receiptBuilder.json.encodeToJsonElement(
                ListSerializer(CartLine.serializer()),
                saleRequest.items,
            ))
            put("subtotal", ReceiptClient.roundToCents(saleRequest.subtotal))
            put("serviceFee", ReceiptClient.roundToCents(saleRequest.serviceFee))
            put("tip", ReceiptClient.roundToCents(saleRequest.tip))
            put("total", ReceiptClient.roundToCents(saleRequest.total))
            if (saleRequest.currency != null && saleRequest.currency.isNotBlank()) {
                put("currency", saleRequest.currency)
            }
            put("payMethod", payMethod.wire)
            // received and change are sent only for cash, and missing values become 0.0 in that
            // case.
            if (payMethod == PaymentMethod.CASH) {
                put("received", ReceiptClient.roundToCents(saleRequest.received ?: 0.0))
                put("change", ReceiptClient.roundToCents(saleRequest.change ?: 0.0))
            }
            if (transactionId != null && transactionId.isNotBlank()) {
                put("terminalTransactionId", transactionId)
            }
            if (saleRequest.audit != null) {
                put("audit", receiptBuilder.json.encodeToJsonElement(ReceiptAudit.serializer(), saleRequest.audit))
            }
            // A discount is included only when its amount is strictly positive, so a zero discount
            // is omitted.
            if (saleRequest.discount != null && saleRequest.discount.amount > 0) {
                put("discount", receiptBuilder.json.encodeToJsonElement(ReceiptDiscount.serializer(), saleRequest.discount))
            }
            // The per-mode breakdown is sent only for split payments. A single gift-card payment
            // adds no payments array.
            if (giftCardPayments.size > 1) {
                put("payments", buildJsonArray {
                    for (payment in giftCardPayments) {
                        add(buildJsonObject {
                            put("mode", payment.mode)
                            put("amount", ReceiptClient.roundToCents(payment.amount))
                        })
                    }
                })
            }
        }

        return receiptBuilder.fetchReceipt(payload)
    }

    // ── Fiscal sale ─────────────────────────────────────────────────────────

    suspend fun saleWithFallback(saleRequest: SaleRequest, allowFallback: Boolean): FiscalOutcome {
        return try {
            val itemList = saleRequest.itemList
            // Prebuilt items in itemList win over items built from the cart, service fee and note.
            val items = itemList?.items ?: buildReceiptItems(
                saleRequest.items,
                saleRequest.serviceFee,
                saleRequest.note.orEmpty(),
            )

            // Each line is rounded to an integer on its own before summing, and a quantity of 0
            // counts as 1. For example, 2.5×3=7.5 rounds to 8 and 1.2×0 becomes 1.2, which rounds
            // to 1, giving 9.
            val sumCheckSum = items.sumOf { item ->
                val lineQty = if (item.qty == 0.0) 1.0 else item.qty
                Math.round(item.unitPrice * lineQty).toInt()
            }
            // Every body shares the same items and checksum and differs only in payment kinds.
            // baseBody uses null kinds.
            val buildBody = SaleBodyBuilder@{ kinds: PaymentKinds? ->
                buildSaleRequestBody(
                    saleRequest = saleRequest,
                    items = items,
                    sumCheckSum = sumCheckSum,
                    jsonOrNull = receiptBuilder.json,
                    hasDiscount = true,
                    itemKind = "position",
                    vatDefault = 3,
                    customQr = true,
                    paymentKinds = kinds,
                )
            }
            val baseBody = buildBody(null)

            // Пробуем LAN
            val lanOutcome = if (lanPort != null) {
                val giftCard = saleRequest.giftCard
                // LAN-specific payment kinds are used only when a gift card or debt carries a
                // positive fiscal amount. Otherwise the plain body is sent.
                val lanBody = if (giftCard != null && (giftCard.giftCardFiscalMinor > 0 || giftCard.debtFiscalMinor > 0)) {
                    buildBody(LAN_PAYMENT_KINDS)
                } else {
                    baseBody
                }
                val lanResult = lanPort.send(lanBody, null)
                // A Found result ends the flow whatever its success flag. None moves on to the
                // outbox.
                when (val outcome = PaymentResponseMapper.toLanResult(lanResult)) {
                    is LanResult.Found -> outcome.outcome
                    LanResult.None -> null
                }
            } else {
                null
            }
            if (lanOutcome != null) return lanOutcome

            // Outbox → Cloud fallback
            val claim = runCatching { stepRunner() }.getOrNull()
            if (claim != null) {
                val giftCard = saleRequest.giftCard
                val body = if (giftCard != null && (giftCard.giftCardFiscalMinor > 0 || giftCard.debtFiscalMinor > 0)) {
                    // The outbox is enqueued here only for gift-card or debt sales. Its
                    // capabilities supply the payment kinds. A failed enqueue or missing
                    // capabilities gives null kinds.
                    val info = outbox.enqueue(claim).getOrNull()
                    val capabilities = info?.get("capabilities") as? JsonObject
                    val outboxKinds: PaymentKinds? = if (capabilities != null) {
                        PaymentKinds(
                            capabilities["paymentKinds"],
                            capabilities["paymentMethodSign"],
                            capabilities["subjectSign"],
                        )
                    } else null
                    buildBody(outboxKinds)
                } else {
                    baseBody
                }
                when (val outboxResult = OutboxResultMapper.toResult(outbox.send(claim, body))) {
                    is OutboxResult.Done -> return outboxResult.outcome
                    OutboxResult.Pending -> {
                        // Without fallback, a pending outbox send stops here as pending, tagged
                        // "lan". With fallback, control falls through to the cloud.
                        if (!allowFallback) return FiscalOutcome(
                            success = false, pending = true, source = "lan",
                        )
                        Timber.i("fiscal outbox pending, trying the cloud")
                    }
                }
            } else if (!allowFallback) {
                // Without a claim and without fallback, the result is pending with no source. With
                // fallback, control goes straight to the cloud.
                return FiscalOutcome(success = false, pending = true)
            }

            // Cloud fallback
            sendCloudSale(saleRequest, baseBody)
        } catch (e: Exception) {
            Timber.w(e, "fiscal sale failed")
            // Any exception from body building, LAN, outbox or cloud ends here. The message, or
            // the exception text when there is no message, becomes the error.
            FiscalOutcome(success = false, error = e.message ?: e.toString())
        }
    }

    suspend fun sendCloudSale(saleRequest: SaleRequest, payload: JsonObject): FiscalOutcome {
        // The sale goes over the terminal socket as a "fiscal.sale" hardware command for the
        // sale's location, using the request's timeout.
        val wsResult = ws.sendHardwareCommand(saleRequest.locationId, "fiscal.sale", payload, saleRequest.timeoutMillis)
        return wsResult.fold(
            onSuccess = { result ->
                FiscalOutcome(success = true, result = result, source = "cloud")
            },
            onFailure = { error ->
                val message = error.message ?: error.toString()
                if (TRANSIENT_ERROR_PATTERN.containsMatchIn(message)) {
                    // A transient error is pending rather than an error, with no error text, so
                    // the sale can be retried later. Other failures carry their message.
                    FiscalOutcome(success = false, pending = true, source = "cloud")
                } else {
                    FiscalOutcome(success = false, error = message, source = "cloud")
                }
            },
        )
    }
}
