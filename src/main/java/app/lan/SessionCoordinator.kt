package app.lan

import app.sync2.CommandHandler

/**
 * The session's link from the other stations' entries in [courier] to this device's command
 * [transport]; [selfOrigin] marks this station's own entries.
 */
class SessionCoordinator(val courier: Courier, val transport: CommandHandler, val selfOrigin: String)
