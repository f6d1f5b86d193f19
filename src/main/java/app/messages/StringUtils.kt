package app.messages

import androidx.compose.runtime.MutableState

object StringUtils {
    /** Puts [text] into the screen's message line, flagged as an error when [isError]. */
    fun showMessage(text: String, isError: Boolean, message: MutableState<Pair<String, Boolean>?>) {
        message.value = text to isError
    }
}
