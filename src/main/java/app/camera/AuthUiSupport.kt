/*
 * Gives the camera UI two helpers: a calendar vector icon and a passkey sign-in that turns the
 * result into a message to show. The icon is built on the first call to dateRangeIcon and kept in
 * cachedDateRangeIcon, so later calls return the same instance. resolveErrorMessage runs
 * authGateway.authenticate, hands a Success to onSuccess, and otherwise picks a string from
 * stringsFor(savedStateHandle) by the failure's code or exception type.
 */
package app.camera

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import app.auth.AuthGateway
import app.auth.Failure
import app.auth.MfaRequired
import app.auth.Success
import app.core.stringsFor
import app.passkey.ActionStore
import app.passkey.PasskeyException
import java.io.IOException
import timber.log.Timber

object AuthUiSupport {

    /**
     * Null until the first dateRangeIcon call; since it is a public var, any caller can reset it
     * to null and force a rebuild.
     */
    var cachedDateRangeIcon: ImageVector? = null

    /** Icono de calendario "Filled.DateRange"; se construye una vez y se cachea. */
    fun dateRangeIcon(): ImageVector {
        // Reuses the cached icon so the path is built only once.
        cachedDateRangeIcon?.let { return it }
        // A 24dp size over a 24-unit viewport, so path coordinates map 1:1 to dp at the default
        // size.
        val icon = ImageVector.Builder(
            name = "Filled.DateRange",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f,
        ).apply {
            path(fill = SolidColor(Color.Black)) {
                // Three 2x2 squares in a row at y 11–13, spanning x 7–9, 11–13 and 15–17.
                moveTo(9f, 11f); lineTo(7f, 11f); verticalLineToRelative(2f)
                horizontalLineToRelative(2f); verticalLineToRelative(-2f)
                close()
                moveTo(13f, 11f); horizontalLineToRelative(-2f)
                verticalLineToRelative(2f); horizontalLineToRelative(2f)
                verticalLineToRelative(-2f); close()
                moveTo(17f, 11f); horizontalLineToRelative(-2f)
                verticalLineToRelative(2f); horizontalLineToRelative(2f)
                verticalLineToRelative(-2f); close()
                // Outer outline, with the two binding tabs at x 6–8 and 16–18 rising to y 2, and
                // rounded corners of radius about 2.
                moveTo(19f, 4f); horizontalLineToRelative(-1f)
                lineTo(18f, 2f); horizontalLineToRelative(-2f)
                verticalLineToRelative(2f); lineTo(8f, 4f)
                lineTo(8f, 2f); lineTo(6f, 2f)
                verticalLineToRelative(2f); lineTo(5f, 4f)
                curveToRelative(-1.11f, 0f, -1.99f, 0.9f, -1.99f, 2f)
                lineTo(3f, 20f)
                curveToRelative(0f, 1.1f, 0.89f, 2f, 2f, 2f)
                horizontalLineToRelative(14f); curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                lineTo(21f, 6f); curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                close()
                // Inner 14x11 rectangle is traced opposite to the outer outline, so the default
                // non-zero fill leaves it hollow.
                moveTo(19f, 20f); lineTo(5f, 20f)
                lineTo(5f, 9f); horizontalLineToRelative(14f)
                verticalLineToRelative(11f)
                close()
            }
        }.build()
        cachedDateRangeIcon = icon
        return icon
    }

    /**
     * Autentica con passkey. En éxito llama a [onSuccess] y devuelve null;
     * si no, devuelve el mensaje a mostrar (null si se canceló).
     */
    suspend fun resolveErrorMessage(
        authGateway: AuthGateway,
        connectivityMonitor: ActionStore,
        savedStateHandle: String?,
        onSuccess: suspend (Success) -> Unit,
    ): String? {
        // Message set is chosen from the savedStateHandle value.
        val msg = stringsFor(savedStateHandle)
        return when (val result = authGateway.authenticate(connectivityMonitor)) {
            is Success       -> { onSuccess(result); null }
            is Failure -> {
                // Log code is the passkey code, or for other errors the exception class name, for
                // example "IOException".
                val code = (result.error as? PasskeyException)
                    ?.code ?: result.error.javaClass.simpleName
                Timber.w(code)
                // Several codes share msg.rejected. "passkey_cancelled" yields null, so nothing is
                // shown. Unknown codes and other exceptions fall back to msg.fallback.
                when (result.error) {
                    is PasskeyException -> when ((result.error as PasskeyException).code) {
                        "passkey_rejected"       -> msg.rejected
                        "passkey_mfa_required"    -> msg.mfaRequired
                        "too_many_requests"      -> msg.tooManyRequests
                        "user_disabled"          -> msg.rejected
                        "passkey_invalid"        -> msg.rejected
                        "passkey_unsupported"  -> msg.unsupported
                        "passkey_no_credentials" -> msg.noCredentials
                        "passkey_cancelled"      -> null
                        else -> msg.fallback
                    }
                    is IOException -> msg.network
                    else -> msg.fallback
                }
            }
            is MfaRequired -> msg.mfaRequired
        }
    }

}
