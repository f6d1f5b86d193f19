/*
 * Composable that draws one move row by passing its fields to renderMoveRow under other parameter
 * names: config goes in as item, enabled as dim, status as trailing, dryRun as selectMode and
 * verbose as selected.
 */
package app.sync3

import app.camera.renderMoveRow
import app.locale.StringBundle
import app.passkey2.PasskeyActionLambda
import app.tsd.MoveType
import app.warehouse.ModuleStrings
import androidx.compose.runtime.Composable

class ComposeWrapperLambda(
    private val settings: ModuleStrings,
    private val repo: StringBundle,
    private val config: ApplyOutcome,
    private val enabled: Boolean,
    private val status: MoveType,
    private val dryRun: Boolean,
    private val verbose: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        renderMoveRow(
            settings = settings,
            repo = repo,
            item = config,
            dim = enabled,
            trailing = status,
            selectMode = dryRun,
            selected = verbose,
            onClick = onClick as PasskeyActionLambda
        )
    }
}
