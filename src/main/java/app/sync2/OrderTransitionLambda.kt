package app.sync2

import app.camera2.OperationBuilder
import kotlin.jvm.internal.Ref

/**
 * Builds the pending record for the sequence number handed in by the store.
 */
internal fun orderTransitionLambda(
    engine: SyncEngine2,
    request: CommandRequest,
    id: String,
    snapshot: Ref.ObjectRef<Any?>,
    actor: CommandActor,
    now: Long,
): (Long) -> CommandRecord = { seq ->
    engine.reserver?.reserve(request, id)
    val intent = request.v2
    if (intent != null && intent.required) throw JournalFailure()

    snapshot.element = null

    val envelope = OperationBuilder.buildOperation(
        id,
        request.type,
        actor,
        engine.client,
        request.scope,
        request.baseVersion,
        now,
        seq,
        request.deps,
        request.fact,
    ).toString()

    CommandRecord(
        id,
        seq,
        request.type,
        request.route,
        request.entity,
        request.financial,
        envelope,
        request.payloadJson,
        request.deps,
        actor,
        DeliveryState.PENDING,
        createdAtMs = now,
        updatedAtMs = now,
    )
}
