/*
 * Holds every argument of one EditLineForm call so that Compose can run that call again when its
 * scope restarts.
 */
package app.scan2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import q0.q_2.Z as updateChangedFlags
import app.obveren.SessionState
import app.strings.StringBundle

/**
 * Runs [EditLineForm] again with the arguments it was first called with when its
 * composition scope restarts.
 */
class EditLineFormRestart(
  private val client: SessionState,
  private val settings: InspectorContext,
  private val repository: StringBundle,
  private val version: String,
  private val palette: GlobalHint,
  private val onDismiss: () -> Unit,
  private val onProductSelected: (DoneResult) -> Unit,
  private val changed: Int,
  private val index: Int,
) : (Composer, Int) -> Unit {
  @OptIn(InternalComposeApi::class)
  override fun invoke(composer: Composer, force: Int) {
    // Whatever index holds, EditLineForm gets the stored arguments and the stored changed value
    // with its lowest bit set; force is not used.
    when (index) {
      0 -> EditLineForm(
        client, settings, repository, version, palette, onDismiss, onProductSelected,
        composer, updateChangedFlags(changed or 1),
      )
      else -> EditLineForm(
        client, settings, repository, version, palette, onDismiss, onProductSelected,
        composer, updateChangedFlags(changed or 1),
      )
    }
  }
}
