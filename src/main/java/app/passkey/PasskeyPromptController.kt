package app.passkey

import android.content.Context

/** The offer to create a passkey: [dismiss] turns it off for good, [postpone] puts it off from now. */
class PasskeyPromptController(context: Context) {
    private val prefs = context.getSharedPreferences("passkey_prompt", Context.MODE_PRIVATE)

    fun dismiss() = prefs.edit().putBoolean("dismissed", true).apply()

    fun postpone() = prefs.edit().putLong("postponed_at", System.currentTimeMillis()).apply()
}
