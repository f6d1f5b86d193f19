package app.quavilio

/** The bridge answers and its UTM is online. */
data object Ready : AccountStore
