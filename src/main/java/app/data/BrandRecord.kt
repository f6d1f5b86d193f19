package app.data

import app.brand.Brand

/** A brand as a stored record. */
data class BrandRecord(val brand: Brand)
