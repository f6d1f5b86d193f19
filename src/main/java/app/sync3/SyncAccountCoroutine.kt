/*
 * Queues a photo upload for a pending item and then may flush the queue. The value from
 * saveMoveJournal is passed to enqueue together with the product's id, name and unit, the bytes
 * and the lines. An OK scan status is then reported, and a flush is tried only when the flag reads
 * true.
 */
package app.sync3

import app.camera.saveMoveJournal
import app.core.readFlag
import app.scan.ScanStatus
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
internal suspend fun syncAccount(
    uploadQueue: UploadQueue,
    session: SessionState,
    pending: PendingPhoto,
    bytes: ByteArray,
    store: SyncStore,
    stateA: W_2<*>,
    stateB: W_2<*>,
    stateC: W_2<*>,
    stateD: W_2<*>,
    flag: W_2<Boolean>,
): Unit {
    val s = saveMoveJournal(session, store, stateA, stateB, stateC, stateD)
    val product = pending.product
    // The upload is queued and OK is reported before the flag is read, so a false flag still
    // leaves the upload queued.
    uploadQueue.enqueue(session.actor, s, product.id, product.name, product.unit, bytes, pending.lines)
    session.sideEffect(ScanStatus.OK)
    if (!readFlag(flag)) return
    // Flushing is best-effort; a failure is ignored.
    kotlin.runCatching {
        val flushed = uploadQueue.flushPending(session.actor, session.sessions)
        // The converted count is dropped.
        flushed.toInt()
    }
    return
}
