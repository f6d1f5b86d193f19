/*
 * Navigation outcome with an optional message, printed as Navigated.
 */
package app.voice

data class NavigatedResult(val message: String? = null) : VoiceCallbacks {
    override fun toString(): String = "Navigated(message=$message)"
}
