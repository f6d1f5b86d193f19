package app.ui

/** Voice reply texts of one language. */
class ButtonThemes(
    val fallbackReply: String,
    val successReply: String,
    val failureReply: String,
    val ignoredReply: String,
    val enableIsPersistent: String,
    val actionLabel: String,
    val sendLabel: String,
    val primaryLabel: String,
    val secondaryLabel: String,
    val keyboardLabel: String,
) {
    companion object {
        private val RU = ButtonThemes("Не понял, повторите, пожалуйста", "Готово", "Не получилось", "Эту команду я не выполняю", "Слушает и в фоне, пока не выключите", "Действие", "Отправить", "Основное действие", "Другое действие", "Клавиатура")
        private val EN = ButtonThemes("Sorry, I didn't understand that", "Done", "That didn't work", "I can't do that", "Keeps listening in the background until turned off", "Action", "Send", "Primary action", "Other action", "Keyboard")

        fun forCode(code: String): ButtonThemes = if (code == "ru") RU else EN
    }
}
