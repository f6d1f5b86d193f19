package app.orders2

/** Tries a line's status write again, as the repository writes it ([OrderRepository.setLineStatus]). */
internal class RestartItemAction(
    private val repo: OrderRepository,
    private val order: Order,
    private val status: String,
    private val lineId: String,
) : () -> Unit {
    override fun invoke() = repo.setLineStatus(order, lineId, status)
}
