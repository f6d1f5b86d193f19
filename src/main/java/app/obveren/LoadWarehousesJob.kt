package app.obveren

import app.tsd.Ok

/** Loads the warehouse list and publishes either the picker or the no-warehouses state. */
private suspend fun ShellViewModel.loadWarehousesJob() {
  val listed = api.fetchWarehouses()
  // A failed listing leaves runtimeState unchanged. An empty list is reported as NoAccess with the
  // code "no_warehouses".
  if (listed is Ok) {
    @Suppress("UNCHECKED_CAST")
    val warehouses = listed.value as List<app.tsd.TsdWarehouse>
    runtimeState.value =
      if (warehouses.isEmpty()) {
        NoAccess("no_warehouses")
      } else {
        PickWarehouse(warehouses)
      }
  }
}
