package app.quavilio

/** Повтор уже учтённой позиции; позиция может быть неизвестна. */
data class Duplicate(val position: QuavilioPosition?) : PairingOutcome
