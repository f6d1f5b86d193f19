package app.camera

import android.os.Build
import android.view.ViewGroup
import aws.smithy.kotlin.runtime.auth.AuthOption
import aws.smithy.kotlin.runtime.auth.AuthSchemeId
import aws.smithy.kotlin.runtime.collections.Attributes

/** Crea entradas de layout y suprime el layout de un [ViewGroup]. */
object ViewLayoutSupport {

    /**
     * This flag is process-wide. Once it is false, calls below Q do nothing at all.
     */
    private var suppressLayoutSupported = true

    fun createEntry(id: String, attributes: Attributes): AuthOption {
        return AuthOption(AuthSchemeId(id), attributes)
    }

    fun setLayoutSuppressed(viewGroup: ViewGroup, suppress: Boolean) {
        // From Q onward the method is called directly, with no catch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewGroup.suppressLayout(suppress)
        } else if (suppressLayoutSupported) {
            // Antes de Q el método puede faltar; tras el primer fallo no se reintenta.
            try {
                viewGroup.suppressLayout(suppress)
            } catch (e: NoSuchMethodError) {
                suppressLayoutSupported = false
            }
        }
    }
}
