package app.pos

/** Texts of the shared POS screens: the item-info button, the line-note sheet and the item sheet. */
data class PosStrings(
    val info: String = "Info",
    val lineNote: LineNote = LineNote(),
    val addonsTitle: String = "Add-ons",
    val quantityLabel: String = "Quantity",
    val add: String = "Add",
) {
    data class LineNote(
        val title: String = "Requests",
        val placeholder: String = "Add a request…",
        val clear: String = "Clear",
        val apply: String = "Apply",
    )
}

/** The shared POS bundles by language; English is the default. */
object DefaultStrings {
    @JvmField val EN = PosStrings()
    @JvmField val RU = PosStrings("Инфо", PosStrings.LineNote("Пожелания", "Добавить пожелание…", "Очистить", "Применить"), "Добавки", "Количество", "Добавить")
    @JvmField val KA = PosStrings("ინფო", PosStrings.LineNote("სურვილები", "სურვილის დამატება…", "გასუფთავება", "გამოყენება"), "დანამატები", "რაოდენობა", "დამატება")
}
