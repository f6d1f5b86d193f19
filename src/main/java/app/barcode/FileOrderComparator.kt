package app.barcode

/** How a code is drawn on the overlay. */
enum class FileOrderComparator { SEEN, EMITTED, OUT_OF_AIM, COLLECTED }
