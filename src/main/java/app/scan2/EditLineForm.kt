package app.scan2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.obveren.SessionState
import app.strings.StringBundle
import q0.content

/**
 * The create form for the scanned [code], prefilled from the shared catalogue's [hint]: [CreateProductScreen] over
 * the collect parts [settings]; a saved product goes to [onProductSelected].
 */
@Composable
fun EditLineForm(
    client: SessionState,
    settings: InspectorContext,
    strings: StringBundle,
    code: String,
    hint: GlobalHint,
    onDismiss: () -> Unit,
    onProductSelected: (DoneResult) -> Unit,
) {
    CreateProductScreen(client, settings as CollectController, strings, code, Product(null, hint.displayName(), hint.unit, null), onDismiss) {
        onProductSelected(DoneResult(it.id.orEmpty(), it.displayName, listOf(code), null))
    }
}

/** [EditLineForm] under the explicit-composer form its restart lambda ([EditLineFormRestart]) calls. */
@JvmName("EditLineFormWith")
fun EditLineForm(
    client: SessionState,
    settings: InspectorContext,
    strings: StringBundle,
    code: String,
    hint: GlobalHint,
    onDismiss: () -> Unit,
    onProductSelected: (DoneResult) -> Unit,
    composer: Composer,
    changed: Int,
) = composer.content { EditLineForm(client, settings, strings, code, hint, onDismiss, onProductSelected) }
