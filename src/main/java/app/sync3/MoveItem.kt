package app.sync3

/** One product of a move session: its lines summed. */
data class MoveItem(val productId: String?, val name: String, val unit: String?, val quantity: Double)
