/*
 * A suspend function object that passes an MFA code to the view model's confirmMfa and returns its
 * result unchanged.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

private class ConfirmMfaReference(
    private val viewModel: WaiterViewModel,
) : suspend (String) -> Any? {
    override suspend fun invoke(code: String): Any? = viewModel.confirmMfa(code)
}
