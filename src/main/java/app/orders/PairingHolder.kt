package app.orders

import app.auth.AuthRepository

/**
 * A surface's binding to the signed-in account: the auth client its bridge and commands use, and the
 * store its commands' signals are written to.
 */
class PairingHolder(val cachedClient: AuthRepository, val cachedPolicy: PaymentStore)

/** The commands' name for the same binding. */
typealias PaymentHolder = PairingHolder
