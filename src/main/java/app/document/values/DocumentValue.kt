package app.document.values

/** A document value: a number, a string or a read-only map of values. */
sealed class DocumentValue
