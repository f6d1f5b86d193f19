package app.legacy.sync

import app.orders.OrderPayloads
import app.sync2.CommandActor
import app.sync2.CommandRequest
import app.sync2.SyncEngine2
import app.sync2.UuidGenerator
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import v6.PaymentRequest
import v6.RequestSource
import java.io.File
import java.security.MessageDigest

object LegacyMigration {

    private val json = Json { ignoreUnknownKeys = true }

    // Imports every "*.broken" file in [dir] as an unreadable legacy create and renames it to
    // "*.in-journal" afterwards. Returns the number of files imported.
    suspend fun recoverBrokenFiles(dir: File, engine: SyncEngine2): Int {
        val files = dir.listFiles() ?: return 0
        val broken = files.filter { it.isFile && it.name.endsWith(".broken") }
        var imported = 0
        // Sorting by name gives a stable import order.
        for (file in broken.sortedBy { it.name }) {
            // An unreadable file is imported with an empty payload.
            val text = runCatching { file.readText() }.getOrElse { "" }
            // A file with no modification time uses the current time, so its operationId differs
            // on each run.
            val stamp = file.lastModified().takeIf { it > 0L } ?: System.currentTimeMillis()
            // For example, "AB12.x.broken" gives "AB12", and ".broken" gives "UNKNOWN".
            val id = file.name.substringBefore('.').ifEmpty { "UNKNOWN" }
            val request = CommandRequest(
                type = "order.create",
                route = OrderPayloads.signalKey("create", "UNKNOWN", id),
                entity = OrderPayloads.orderKey(id),
                financial = true,
                scope = OrderPayloads.orderLookup(null, id),
                payloadJson = text,
                operationId = deterministicUuid(stamp, "broken-file:${file.name}"),
            )
            engine.importLegacy(request, null, stamp, "legacy file unreadable: ${file.name}")
            // The rename result is not checked. A file that keeps its name is imported again next
            // run.
            file.renameTo(File(dir, "${file.name}.in-journal"))
            imported++
        }
        return imported
    }

    // Replays every pending v6 request through the engine. A request is marked synced once it
    // has been processed; any failure is counted and leaves it pending.
    suspend fun syncPending(source: RequestSource, engine: SyncEngine2): MigrationResult {
        val req = try {
            source.pendingRequests()
        } catch (e: Exception) {
            // If the pending list can't be read, nothing is processed.
            return MigrationResult(migrated = 0, skipped = 0, failed = 0, readFailed = 1)
        }

        var migrated = 0
        var skipped = 0
        var failed = 0
        var errors = 0

        for (request in req) {
            try {
                val outcome = processOrder(request, engine)
                when {
                    outcome.skipped -> skipped++
                    outcome.code == 0 -> failed++
                    else -> migrated++
                }
                // Runs only when processOrder returns. A payment without payment JSON is counted
                // as failed and still marked synced. An exception leaves the request pending.
                source.markSynced(request.id)
            } catch (e: Exception) {
                // Errors thrown here include anything submitPayload does not catch, which is
                // everything except IllegalArgumentException.
                errors++
            }
        }
        return MigrationResult(migrated = migrated, skipped = skipped, failed = failed, readFailed = errors)
    }

    // Turns one stored request into an engine command. A payment request without payment
    // JSON imports nothing.
    private suspend fun processOrder(request: PaymentRequest, engine: SyncEngine2): StepResult {
        val actor = request.meta?.let {
            CommandActor(it.cloud, it.brand, it.ownerId, it.sub, it.roleId, it.grant)
        }
        val stored = request.orderIdVer
        val entity = OrderPayloads.orderKey(request.id)
        val scope = OrderPayloads.orderLookup(request.payerKey, request.id)
        val op = deterministicUuid(stored, "create:${request.id}")
        // A request that already failed is imported as is, with its error as lineage.
        if (request.errorMessage != null) {
            val isPayment = request.isPayment
            val type = if (isPayment) "order.payment.add" else "order.create"
            val route = OrderPayloads.signalKey(if (isPayment) "update" else "create", request.brand, request.id)
            // A failed create still counts as financial when payment JSON is stored.
            val financial = isPayment || request.paymentJson != null
            val payload = if (isPayment) request.paymentJson else request.payloadJson
            val request2 = CommandRequest(
                type = type, route = route, entity = entity,
                scope = scope, payloadJson = payload ?: "",
                operationId = if (isPayment) deterministicUuid(stored, "payment:${request.id}") else op,
                financial = financial,
            )
            engine.importLegacy(request2, actor, stored, request.errorMessage)
            return StepResult(1, true)
        }

        if (request.isPayment) {
            val pay = request.paymentJson
            // A code of 0 is counted as failed by syncPending.
            return if (pay == null) StepResult(0, false)
            else {
                val request2 = CommandRequest(
                    type = "order.payment.add",
                    route = OrderPayloads.signalKey("update", request.brand, request.id),
                    entity = entity,
                    financial = true, scope = scope,
                    payloadJson = addChainId(pay, "${request.id}-pay"),
                    fact = buildOfflinePayment(pay),
                    operationId = deterministicUuid(stored, "payment:${request.id}"),
                )
                submitPayload(engine, actor, stored, request2)
                StepResult(1, false)
            }
        }
        val payload = request.payloadJson
        val fact = request.paymentJson?.let(::buildOfflinePayment)
        val routeSigned = addChainId(payload, request.id)
        val request2 = CommandRequest(
            type = "order.create",
            route = OrderPayloads.signalKey("create", request.brand, request.id),
            entity = entity,
            financial = fact != null, scope = scope,
            payloadJson = routeSigned,
            fact = fact, operationId = op,
        )
        submitPayload(engine, actor, stored, request2)
        return StepResult(1, false)
    }

    // Imports the request; if the engine rejects its payload, imports it again with the error
    // as lineage.
    private suspend fun submitPayload(
        engine: SyncEngine2,
        actor: CommandActor?,
        sourceStamp: Long,
        request: CommandRequest,
    ) {
        try {
            engine.importLegacy(request, actor, sourceStamp, triggerMessageId = null)
        } catch (e: IllegalArgumentException) {
            engine.importLegacy(
                request,
                actor,
                sourceStamp,
                triggerMessageId = "legacy payload unreadable: ${e.message}",
            )
        }
    }

    // Builds the offline-payment fact, taking the method from the stored payment JSON when it
    // can be read.
    private fun buildOfflinePayment(paymentJson: String?): JsonObject {
        val method = runCatching {
            ((json.parseToJsonElement(paymentJson ?: "") as JsonObject)
                .get("paymentMethod") as? JsonPrimitive)?.contentOrNull
        }.getOrNull()
        return buildJsonObject {
            put("offlinePayment", JsonPrimitive(true))
            if (method != null) {
                put("method", method)
                // True only for exactly "cash". When the method can't be read, neither field is
                // written.
                put("cashMoved", JsonPrimitive(method == "cash"))
            }
        }
    }

    // Adds a legacy chainId derived from the request id to the payload. A payload that is not
    // a JSON object or already has a chainId is returned unchanged.
    private fun addChainId(payloadJson: String, chainId: String): String {
        val obj = runCatching { json.parseToJsonElement(payloadJson) as JsonObject }
            .getOrNull() ?: return payloadJson
        if ("chainId" in obj) return payloadJson
        return JsonObject(obj + ("chainId" to JsonPrimitive("legacy_${chainId.uppercase()}"))).toString()
    }

    // Stable UUID for a key: the first 16 bytes of its SHA-256 hash, with the first six bytes
    // replaced by the big-endian stamp and the version and variant bits set.
    private fun deterministicUuid(stamp: Long, key: String): String {
        // The same stamp and key always give the same id, so a rerun yields the same operationId.
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("p2j-legacy:$key".toByteArray(Charsets.UTF_8))
        val bytes = digest.copyOf(16)
        // Each of the first six bytes takes one byte of the stamp's low 48 bits, most significant
        // first. For example, stamp 1 gives bytes 00 00 00 00 00 01, so the id starts
        // "00000000-0001-7".
        for (i in 0 until 6) {
            bytes[i] = (stamp ushr (5 - i) * 8).toByte()
        }
        // Forces the version nibble to 7, so the id has the time-ordered UUID layout.
        bytes[6] = (bytes[6].toInt() and 0x0f or 0x70).toByte()
        // Sets the top two bits to 10, the RFC 4122 variant.
        bytes[8] = (bytes[8].toInt() and 0x3f or 0x80).toByte()
        val hex = bytes.joinToString("") { "%02x".format(it) }
        val id = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) +
            "-" + hex.substring(16, 20) + "-" + hex.substring(20)
        check(UuidGenerator.uuidPattern.matches(id))
        return id
    }

}
