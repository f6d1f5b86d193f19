package app.expiry

/** The warehouse setting "fefo": off, soft (warn) or strict (block). */
enum class FefoPolicy { OFF, SOFT, STRICT }
