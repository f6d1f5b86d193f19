package app.state

import androidx.compose.runtime.MutableState

/** Shows [text] in the screen's message [holder], [flag] marking it as an error. */
fun setFlag(text: String, flag: Boolean, holder: MutableState<Pair<*, *>?>) {
    holder.value = text to flag
}
