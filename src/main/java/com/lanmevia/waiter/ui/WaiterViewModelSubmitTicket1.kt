package com.lanmevia.waiter.ui

/** No-op completion callback. */
internal val WaiterViewModelSubmitTicket1: (Boolean) -> Unit = { }
