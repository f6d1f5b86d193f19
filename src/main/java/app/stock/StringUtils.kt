package app.stock

import androidx.compose.runtime.MutableState

/** The tasks screen's message line: text and whether it reports an error. */
internal object StringUtils {
    fun postMessage(text: String, isError: Boolean, state: MutableState<Pair<String, Boolean>?>) {
        state.value = text to isError
    }
}
