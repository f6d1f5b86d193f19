package app.ui

import app.brand.Brand

/** A brand as a card of the brand list. */
data class BrandCard(val brand: Brand)
