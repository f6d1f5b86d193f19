/*
 * Holds a grant's single locationId alongside its full list of location ids.
 */
package app.auth3

class GrantData(
    iss: String,
    ownerId: String,
    val locationId: String,
    val locationIds: List<String>,
)
