package app.api

import app.auth.AuthRepository

/** User-profile calls of the signed-in account. */
class UserApi(val sessions: AuthRepository)
