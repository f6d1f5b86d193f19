package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.bill.TransferCandidate
import app.orders2.DetailUi
import app.orders2.Order
import com.lanmevia.waiter.data.AppMode

// Setters of the states the content's lambdas hand around.
internal fun setMode(mode: MutableState<AppMode?>, value: AppMode?) {
    mode.value = value
}

internal fun setCancelBlocked(cancelBlocked: MutableState<Boolean>, value: Boolean) {
    cancelBlocked.value = value
}

internal fun setCancellingOrder(cancellingOrder: MutableState<Order?>, value: Order?) {
    cancellingOrder.value = value
}

internal fun setTransferring(transferring: MutableState<TransferCandidate?>, value: TransferCandidate?) {
    transferring.value = value
}

internal fun setSelected(selected: MutableState<Any?>, value: Any?) {
    selected.value = value
}

internal fun setPaying(paying: MutableState<Boolean?>, value: Boolean?) {
    paying.value = value
}

// Getters of the collected states the content's lambdas read.
internal fun getDetail(detail: State<Any?>): DetailUi = detail.value as DetailUi

internal fun getPayment(payment: State<Any?>): Any? = payment.value
