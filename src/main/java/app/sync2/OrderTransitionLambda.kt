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

    val envelope = OperationBuilder.build(
        id,
        request.operation,
        actor,
        engine.client,
        request.message,
        request.payload,
        now,
        seq,
        request.dependencies,
        request.metadata,
    ).toString()

    CommandRecord(
        id,
        seq,
        request.operation,
        request.scope,
        request.baseVersion,
        request.fact,
        envelope,
        request.details,
        request.dependencies,
        actor,
        DeliveryState.PENDING,
        createdAt = now,
        updatedAt = now,
    )
}
