/*
 * Returns the view model's current table code cache on each call.
 */
package com.lanmevia.waiter.ui

import app.pos.TableCode

private class CodeCacheAccessor(private val viewModel: WaiterViewModel) : () -> List<TableCode> {
    override fun invoke(): List<TableCode> = viewModel.codeCache
}
