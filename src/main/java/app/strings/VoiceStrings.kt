package app.strings

import app.ui.ButtonThemes

/** The voice assistant's texts for a locale ("ru", "ru_RU"...); other languages get English. */
fun stringsForLocale(locale: String): ButtonThemes = ButtonThemes.forCode(locale.take(2))
