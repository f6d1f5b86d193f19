/*
 * A suspend function object that passes the restaurant code and phone to the view model's signIn
 * and returns its result unchanged.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

private class SignInReference(
    private val viewModel: WaiterViewModel,
) : suspend (String, String) -> Any? {
    override suspend fun invoke(restaurantCode: String, phone: String): Any? =
        viewModel.signIn(restaurantCode, phone)
}
