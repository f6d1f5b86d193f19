/*
 * Builds a pending command record with a store-allocated sequence number and inserts it.
 */
package app.sync2

import app.camera2.OperationBuilder

/**
 * The allocated seq goes into both the envelope and the record; a non-null reason becomes both
 * lastError and quarantine, so isQuarantined is true from creation.
 */
suspend fun SyncEngine2.submitCommand(request: CommandRequest, operationId: String, actor: CommandActor?, createdAtMs: Long, reason: String?, updatedAtMs: Long) = store.allocateAndInsert { seq -> val envelope = OperationBuilder.buildOperation(operationId,request.type,actor, client,request.scope,request.baseVersion,createdAtMs,seq,request.deps, request.fact).toString() ; CommandRecord(operationId,seq,request.type,request.route,request.entity,request.financial, envelope, request.payloadJson, request.deps,actor,DeliveryState.PENDING,lastError=reason,createdAtMs=createdAtMs,updatedAtMs=updatedAtMs,quarantine=reason) }
