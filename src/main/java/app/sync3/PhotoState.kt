package app.sync3

/** Whether the move screen is taking a write-off photo. */
enum class PhotoState { IDLE, TAKING }
