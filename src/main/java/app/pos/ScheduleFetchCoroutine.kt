/*
 * Fetches the schedule by delegating to the orders controller's schedule service API.
 */
package app.pos

private suspend fun PosRepository.fetchSchedule() = ordersController.scheduleService.api.fetchSchedule()
