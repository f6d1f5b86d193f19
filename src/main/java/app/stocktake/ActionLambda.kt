package app.stocktake

/** Passes the product to [onDetail] on tap. */
internal fun productAction(onDetail: (StProduct) -> Unit, product: StProduct): () -> Unit = { onDetail(product) }
