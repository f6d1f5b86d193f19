package app.orders

import app.auth.AuthRepository

/** A surface's binding to the signed-in account: the auth client its bridge and commands use. */
class PairingHolder(val cachedClient: AuthRepository)

/** The commands' name for the same binding. */
typealias PaymentHolder = PairingHolder
