package app.quavilio

import android.content.Context
import app.auth.PasskeyFailure

// Helpers R8 merged into the QUAVILIO screen's file; they stand apart from it, over the minified
// Compose unit and androidx.credentials classes that the build does not hold.

/** Плотность экрана с учётом масштаба шрифта устройства. */
internal fun createDensity(context: Context): q1.d_2 {
    val fontScale = context.resources.configuration.fontScale
    // При выключенном нелинейном масштабировании — линейный перевод размеров шрифта.
    val converter: r1.a_2 = if (q1.h_2.a.value as Boolean) {
        q1.m_2(fontScale)
    } else {
        // If this lookup returns null, the same converter as the other branch is used, so
        // converter is never null.
        r1.b_2.a(fontScale) ?: q1.m_2(fontScale)
    }
    // Density comes from the display metrics, and font scale from the current configuration, read
    // each time this is called.
    return q1.d_2(context.resources.displayMetrics.density, fontScale, converter)
}

/** Системные неудачи passkey → код i18n. */
internal fun passkeyErrorCode(type: Y1.d_2): String =
    when (type) {
        is Y1.f_2, is Y1.a_2 -> "passkey_cancelled"
        is Y1.e_2 -> "passkey_exists"
        is Y1.h_2, is Y1.g_2 -> "passkey_unsupported"
        else -> "passkey_failed"
    }


/** Ошибки создания и получения passkey → код ошибки протокола. */
internal fun Exception.toPasskeyFailure(): PasskeyFailure {
    // An existing PasskeyFailure is returned as is, so converting twice does not nest failures.
    if (this is PasskeyFailure) return this
    val code = when (this) {
        is X1.h_2, is X1.a_2 -> "passkey_cancelled"
        is X1.o_2 -> "passkey_no_credentials"
        is X1.k, is X1.d_2 -> "passkey_interrupted"
        is X1.l_2, is X1.f_2, is X1.n_2, is X1.g_2, is X1.e_2 -> "passkey_unsupported"
        is Z1.a_2 -> passkeyErrorCode(this.B)
        is Z1.c_2 -> passkeyErrorCode(this.B)
        else -> "passkey_failed"
    }
    // The message keeps the exception's class name next to the code, and the original exception
    // stays as the cause. Unmatched types map to "passkey_failed".
    val diag = this.javaClass.simpleName
    return PasskeyFailure(code = code, message = "$diag: $code", cause = this)
}

