package app.ui

/** Voice reply texts of one language. */
class ButtonThemes(
    val fallbackReply: String,
    val successReply: String,
    val failureReply: String,
    val ignoredReply: String,
    val enableIsPersistent: String,
) {
    companion object {
        private val RU = ButtonThemes("Не понял, повторите, пожалуйста", "Готово", "Не получилось", "Эту команду я не выполняю", "Слушает и в фоне, пока не выключите")
        private val EN = ButtonThemes("Sorry, I didn't understand that", "Done", "That didn't work", "I can't do that", "Keeps listening in the background until turned off")

        fun forCode(code: String): ButtonThemes = if (code == "ru") RU else EN
    }
}
