package com.lanmevia.waiter.ui.screens

import androidx.compose.runtime.MutableState

/** 티켓 상세 표시 상태를 켜는 콜백. */
internal fun ShowTicketSetter(showTicketState: MutableState<Boolean>): () -> Unit = { showTicketState.value = true }
