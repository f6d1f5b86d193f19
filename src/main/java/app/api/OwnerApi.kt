package app.api

import app.auth.AuthRepository

/** Owner-account calls of the signed-in account. */
class OwnerApi(val sessions: AuthRepository)
