/*
 * Passes allocateAndInsert a builder from orderTransitionLambda that turns a Long sequence number
 * into a pending CommandRecord.
 */
package app.sync2

import kotlin.jvm.internal.Ref

private suspend fun applyTransitionCoroutine(
    engine: SyncEngine2,
    request: CommandRequest,
    id: String,
    snapshot: Ref.ObjectRef<Any?>,
    actor: CommandActor,
    now: Long,
) = engine.store.allocateAndInsert(orderTransitionLambda(engine, request, id, snapshot, actor, now))
