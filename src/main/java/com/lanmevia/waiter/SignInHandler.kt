package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

/** Hands the sign-in form's user and password to the view model; returns its error message or null. */
class SignInHandler(
    private val viewModel: WaiterViewModel,
) : suspend (String, String) -> String? {
    override suspend fun invoke(username: String, password: String): String? = viewModel.signIn(username, password)
}
