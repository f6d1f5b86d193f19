package app.auth

/** The store [app.staff.StaffRepository] keeps its last staff/me answer in: the cache's read and write by key. */
typealias Delivery = CacheStore
