package app.tip

/** Reader tipping: left to the terminal's own setting, always on, or off. */
enum class ReaderTipMode { AUTO, ON, OFF }
