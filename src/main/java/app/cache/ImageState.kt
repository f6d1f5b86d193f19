package app.cache

/** Where a read value came from: the server ([FRESH]), the local copy ([CACHED]), nothing there ([EMPTY]) or neither ([FAILED]). */
enum class ImageState { FRESH, CACHED, EMPTY, FAILED }
