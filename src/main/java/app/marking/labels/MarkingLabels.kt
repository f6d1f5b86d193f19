package app.marking.labels

/** The marking form's labels: the marking texts. */
typealias MarkingLabels = app.marking2.MarkingStrings
