package app.ui

/** Voice reply texts of one language. */
class ButtonThemes(val fallbackReply: String) {
    companion object {
        private val RU = ButtonThemes("Не понял, повторите, пожалуйста")
        private val EN = ButtonThemes("Sorry, I didn't understand that")

        fun forCode(code: String): ButtonThemes = if (code == "ru") RU else EN
    }
}
