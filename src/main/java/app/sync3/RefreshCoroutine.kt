/*
 * Suspend wrapper that passes its nine arguments to submitMove unchanged and in the same order,
 * then returns. Any exception from submitMove reaches the caller.
 */
package app.sync3

import app.camera.submitMove
import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.CellStatus
import app.tsd.store.ReasonInfo
import app.warehouse.ModuleStrings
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
internal suspend fun refresh(
    cellStatus: CellStatus,
    session: SessionState,
    bundle: StringBundle,
    moduleStrings: ModuleStrings,
    stateA: W_2<String?>,
    stateB: W_2<Boolean>,
    stateC: W_2<ReasonInfo?>,
    stateD: W_2<Boolean>,
    stateE: W_2<Pair<String, Boolean>?>,
): Unit {
    // The five state holders are passed as object references, so anything submitMove writes into
    // them is seen by the caller's holders.
    submitMove(cellStatus, session, bundle, moduleStrings, stateA, stateB, stateC, stateD, stateE)
    return
}
