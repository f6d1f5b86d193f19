package app.tsd.ui

/**
 * Clears the whole list when mode is 0, otherwise removes its last element.
 */
class ListClearAction(
        private val target: MutableList<String>,
        private val mode: Int,
    ) : () -> Unit {
        override fun invoke() {
            when (mode) {
                0 -> target.clear()
                else -> target.removeAt(target.lastIndex)
            }
        }
    }
