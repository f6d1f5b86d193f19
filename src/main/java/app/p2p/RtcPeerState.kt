package app.p2p

/** Where a peer connection stands; Closed and Failed are final. */
enum class RtcPeerState { New, Connecting, Connected, Closed, Failed }
