package app.quavilio

/** The gate [DefaultGate.activeGate] holds; [DEFAULT] until another is assigned. */
enum class Gate { DEFAULT }
