/*
 * A suspend function object that passes the restaurant code and the scanned code to
 * signInWithQrCode and returns its result unchanged.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

private class SignInWithQrCodeReference(
    private val viewModel: WaiterViewModel,
) : suspend (String, String) -> Any? {
    override suspend fun invoke(restaurantCode: String, code: String): Any? =
        viewModel.signInWithQrCode(restaurantCode, code)
}
