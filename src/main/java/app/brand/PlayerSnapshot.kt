package app.brand

typealias PlayerSnapshot = Brand
