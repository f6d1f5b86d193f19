package app.pos

/** Texts of the shared POS screens: the item-info button and the line-note sheet. */
data class PosStrings(
    val info: String = "Info",
    val lineNote: LineNote = LineNote(),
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
    @JvmField val RU = PosStrings("Инфо", PosStrings.LineNote("Пожелания", "Добавить пожелание…", "Очистить", "Применить"))
    @JvmField val KA = PosStrings("ინფო", PosStrings.LineNote("სურვილები", "სურვილის დამატება…", "გასუფთავება", "გამოყენება"))
}
