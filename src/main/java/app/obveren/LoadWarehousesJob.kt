package app.obveren

import app.tsd.Ok

/** Loads the warehouse list and publishes either the picker or the no-warehouses state. */
private suspend fun ShellViewModel.loadWarehousesJob() {
  val listed = apiDelegate.fetchWarehouses()
  // A failed listing leaves runtimeState unchanged. An empty list is reported as NoAccess with the
  // code "no_warehouses".
  if (listed is Ok) {
    val warehouses = listed.value
    runtimeState.value =
      if (warehouses.isEmpty()) {
        FeedbackUiState.NoAccess("no_warehouses")
      } else {
        FeedbackUiState.PickWarehouse(warehouses)
      }
  }
}
