/*
 * Success outcome carrying a message, printed by toString as Ok.
 */
package app.voice

data class OkResult(val message: String) : VoiceCallbacks {
    override fun toString(): String = "Ok(message=$message)"
}
