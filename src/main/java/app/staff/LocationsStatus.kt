package app.staff

/** Why the staff's work locations can't be shown: none assigned, or they couldn't be loaded. */
enum class LocationsStatus { NONE_ASSIGNED, UNAVAILABLE }
