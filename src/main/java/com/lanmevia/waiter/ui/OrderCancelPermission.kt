package com.lanmevia.waiter.ui

/** Whether a waiter may cancel an order alone or must ask a manager. */
enum class OrderCancelPermission { ALLOWED, ASK_MANAGER }
