package app.scan2

/** A saved menu entry; its [code] is looked up again after the save. */
data class MenuEntry(val code: String)
