package app.theme

/** The voice panel's texts: the voice assistant's text table of one language. */
typealias ButtonTheme = app.ui.ButtonThemes
