/*
 * Queues the first line of a pending photo as a session line. saveMoveJournal runs first because
 * its result s is passed to enqueueLine. Then the product and first line are read, a match record
 * is built from the line's parsed JSON and label, the line is enqueued, and an OK scan status is
 * reported.
 */
package app.sync3

import app.camera.saveMoveJournal
import app.scan.ScanStatus
import app.obveren.SessionState
import app.tsd.JsonObjects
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
internal suspend fun applyConfig(
    pending: PendingPhoto,
    session: SessionState,
    store: SyncStore,
    stateA: W_2<*>,
    stateB: W_2<*>,
    stateC: W_2<*>,
    stateD: W_2<*>,
): Unit {
    val s = saveMoveJournal(session, store, stateA, stateB, stateC, stateD)
    val product = pending.product
    // first() throws NoSuchElementException when pending.lines is empty; lines after the first are
    // not used here.
    val firstLine = pending.lines.first()
    // A null jsonText leaves json null, and that null is passed on to buildRecord unchanged.
    val json = firstLine.jsonText?.let { JsonObjects.parseObject(it) }
    val record = MatchRecord.buildRecord(4, json, firstLine.label)
    session.sessions.enqueueLine(
        session.actor, s, product.id, null, firstLine.weight, product.name, product.unit, firstLine.lines, record,
    )
    session.sideEffect(ScanStatus.OK)
    return
}
