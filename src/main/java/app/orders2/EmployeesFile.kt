package app.orders2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The owner's staff roster, users/{owner}/staff/employees.json. */
@Serializable
data class EmployeesFile(val employees: List<EmployeeEntry> = emptyList())

/** One employee of the roster; the wire name of uid is "sub". */
@Serializable
data class EmployeeEntry(
    @SerialName("sub") val uid: String? = null,
    val name: String? = null,
    val role: String? = null,
)
