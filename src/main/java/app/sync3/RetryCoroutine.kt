/*
 * Tries to flush pending uploads for the session, but only when the flag reads true and entries is
 * not empty; otherwise it returns at once.
 */
package app.sync3

import app.core.readFlag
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
internal suspend fun retry(
    entries: List<*>,
    flag: W_2<Boolean>,
    uploadQueue: UploadQueue,
    session: SessionState,
): Unit {
    // Only the emptiness of entries is checked; its elements are never read.
    if (!readFlag(flag) || entries.isEmpty()) return
    // runCatching holds any exception from flushPending or toInt, so a failed flush does not
    // propagate; the flushed count is computed and then discarded.
    kotlin.runCatching {
        val flushed = uploadQueue.flushPending(session.actor, session.sessions)
        flushed.toInt()
    }
    return
}
