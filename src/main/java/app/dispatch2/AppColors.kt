package app.dispatch2

import app.tsd.theme.TsdPalette

/** The screens' status colours, from the TSD palette. */
object AppColors {
    val error = TsdPalette.Error
}
