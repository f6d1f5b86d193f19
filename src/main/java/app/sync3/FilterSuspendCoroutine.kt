/*
 * Cancels the session whose id query holds, removes that session's queued uploads from the store's
 * outbox, then calls onExit. Cancelling happens before the outbox is read.
 */
package app.sync3

import app.obveren.SessionState
import q0.W_2

@Suppress(
    "LocalVariableName",
    "Anonymous",
    "MagicNumber",
    "UNCHECKED_CAST",
    "EXPERIMENTAL_API_USAGE",
    "OPT_IN_USAGE",
    "OPT_IN_USAGE_ERROR",
    "WildcardImport",
    "NON_EXPORTABLE_TYPE",
    "FunctionName",
    "BlockingMethodInNonBlockingContext",
    "DeferredResultUnused",
    "AssignedValueIsNeverRead",
    "UnreachableCode",
    "RedundantSetter",
    "ReplaceAssociateFunction",
    "IntroduceWhenSubject",
    "RemoveExplicitTypeArguments",
    "NestedLambdaShadowedImplicitParameter",
    "IntroduceWhenSubject",
    "UnusedMaterial3ScaffoldPaddingParameter",
)
internal suspend fun filterSuspend(
    session: SessionState,
    query: W_2<String?>,
    store: SyncStore,
    uploadQueue: UploadQueue,
): Unit {
    val s = query.value
    // With a null query nothing is cancelled or removed, but onExit still runs.
    if (s == null) { session.onExit(); return }
    session.sessions.cancelSession(session.actor, s, null)
    val outbox = store.current().outbox
    // Drop every queued upload that belongs to the cancelled session.
    val matching = outbox.filter { it.sessionId == s }
    // matching is a new list built by filter, so removeUpload calls cannot change the collection
    // being iterated.
    val iterator = matching.iterator()
    while (iterator.hasNext()) {
        val entry = iterator.next()
        uploadQueue.removeUpload(entry.id)
    }
    // This call runs only after every matching upload has been removed.
    session.onExit()
    return
}
