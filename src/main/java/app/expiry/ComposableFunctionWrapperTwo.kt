// updateChangedFlags — внутренний API Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.expiry

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.MessageCard
import app.core.NavigationController
import app.obveren.DeviceIdProvider
import kotlin.jvm.internal.Lambda

/**
 * Stores two strings, an action and flags so a composable call can be repeated through a Composer
 * and an Int, with kind choosing the target.
 */
class ComposableFunctionWrapperTwo(
    private val text: String,
    private val label: String,
    onAction: Lambda<*>,
    private val changed: Int,
    private val kind: Int
) : Lambda<Unit>(2), Function2<Composer, Int, kotlin.Unit> {
    /**
     * The cast runs once at construction, so an action that is not a Function0 throws
     * ClassCastException here rather than inside invoke.
     */
    private val onAction = onAction as Function0<*>

    override fun invoke(composer: Composer, `$composition`: Int) {
        val r = updateChangedFlags(changed or 1)
        // Kinds 0 and 1 cast the stored action to NavigationController and any other kind casts it
        // to DeviceIdProvider, so the object must implement the type its branch expects.
        when (kind) {
            0 -> {
                TableRules.LabeledAction(text, label, onAction as NavigationController, composer, r)
            }
            1 -> {
                TableRules.LabeledAction(text, label, onAction as NavigationController, composer, r)
            }
            else -> {
                MessageCard(text, label, onAction as DeviceIdProvider, composer, r)
            }
        }
    }
}
