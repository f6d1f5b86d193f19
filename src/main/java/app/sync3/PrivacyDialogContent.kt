/*
 * Composable that renders one TextButton. Its onClick is a ToggleSessionLambda built from all
 * eleven parameters. The composable keeps no state of its own; it only passes the scope, state
 * holders, CellStatus, session and string sources on to that lambda.
 */
package app.sync3

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.CellStatus
import app.tsd.store.ReasonInfo
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import q0.W_2

/**
 * Confirm button of the dialog, tagged "tsd-accept-confirm"; its label
 * is the bundle's receive.
 */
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
@Composable
internal fun privacyDialogContent(
    scope: CoroutineScope,
    stateA: W_2<Boolean>,
    store: CellStatus,
    context: SessionState,
    model: StringBundle,
    binder: ModuleStrings,
    stateB: W_2<String?>,
    stateC: W_2<Boolean>,
    stateD: W_2<ReasonInfo?>,
    stateE: W_2<Boolean>,
    stateF: W_2<Pair<String, Boolean>?>,
): Unit {
    // A new ToggleSessionLambda is created on each recomposition because it is not wrapped in
    // remember. It goes into TextButton's first parameter, onClick.
    val toggle = ToggleSessionLambda(
        scope, stateA, store, context, model, binder, stateB, stateC, stateD, stateE, stateF,
    )
    // acceptTag goes into TextButton's second positional parameter, modifier.
    val acceptTag = X0.M_2.A(C0.l_2.A, "tsd-accept-confirm")
    TextButton(
        toggle, acceptTag,
        content = { Text(model.receive) },
    )
    return
}
