/*
 * Reads the controller's current online value each time it is invoked.
 */
package com.lanmevia.waiter.ui

import app.pos.PosController

private class OnlineCheck(
    private val controller: PosController,
) : () -> Boolean {

    override fun invoke(): Boolean =
        controller.online.value
}
