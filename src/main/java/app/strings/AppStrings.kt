package app.strings

/** The marking texts under the name the marking preview (app/marking/PreviewLambda.kt) reads them by. */
typealias AppStrings = app.marking2.MarkingStrings
