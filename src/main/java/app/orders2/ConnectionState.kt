package app.orders2

/** State of the terminal WebSocket; AuthFailed means the server refused the credentials. */
enum class ConnectionState { Connecting, Connected, Disconnected, AuthFailed }
