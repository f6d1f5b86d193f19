/*
 * Coursing settings: off by default, three preset course-name slots, no defaults.
 */
package app.pos

data class CoursingSettings(val enabled: Boolean = false, val courseNames: List<String> = listOf("", "", ""), val courseDefaults: Map<String, String> = emptyMap())
