package app.scan2

/** Создание карточки под ШК; hint — облачные данные, если есть. */
data class Create(val code: String, val hint: GlobalHint?) : CardCommand
