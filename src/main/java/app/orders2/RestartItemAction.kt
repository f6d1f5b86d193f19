package app.orders2

/** Tries a line's status write again, as the repository writes it ([OrderRepository.updateItemStatus]). */
internal class RestartItemAction(
    private val repo: OrderRepository,
    private val order: Order,
    private val status: String,
    private val lineId: String,
) : () -> Unit {
    override fun invoke() = repo.updateItemStatus(order, lineId, status)
}
