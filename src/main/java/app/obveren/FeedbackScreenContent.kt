/*
 * Shows the scan feedback screen by reading uiState to choose a load, error, access or
 * warehouse-picker view, and, once the state is Ready, reading warningState to choose what fills
 * the screen. In the Ready state it shows the main sync content, an operation renderer looked up
 * by MoveType, a price-check renderer looked up by id, or the warnings notice. Each Ready branch
 * installs its own BackHandler that calls the matching viewModel close method. Renderers receive a
 * SessionState that bundles the session, the viewModel state and the navigation callbacks.
 */
package app.obveren

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.camera.FeedbackSnackbar
import app.core.BackHandler
import app.core.LoadingIndicator
import app.core.LoadingRetryPanel
import app.core.MessageCard
import app.core.NoAccessSection
import app.core.NoWarningsNotice
import app.core.PickWarehouseSection
import app.core.SyncContent
import app.scan.FeedbackState
import app.scan.ObveRenPlayer
import app.tsd.LookupResult
import app.tsd.MoveType
import app.warehouse.ModuleStrings

/**
 * Root content of the scan feedback screen: renders the current load state and, once ready,
 * the active operation or warnings view, with the scan feedback overlay on top.
 */
@Composable
public fun FeedbackScreenContent(
    state: ModuleStrings,
    onAction: () -> Unit,
    viewModel: ShellViewModel,
    sessionStore: SessionStore,
    onSelect: ScreenController,
    onClose: ScreenAction,
    scanSounds: ObveRenPlayer,
    onEvent: ScreenController,
    hostState: FeedbackState,
    uiState: State<Any?>,
    warningState: State<Any?>,
    priceState: State<Any?>,
    lookup: VendorProfile,
) {
    // The Box fills the screen so that the snackbar added after the state view is stacked on top
    // of it instead of being laid out beside it.
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Reading uiState.value during composition means any change to that State recomposes this
        // block and can switch the branch; the is-branches smart-cast value to reach fields such
        // as code and warehouses.
        when (val value = uiState.value) {
            FeedbackUiState.Idle -> {
                LoadingIndicator()
            }
            FeedbackUiState.Error -> {
                // The title and message are fixed strings from the module strings, and the action
                // is routed to onAction.
                MessageCard(
                    title = state.errorTitle,
                    message = state.errorMessage,
                    onAction = onAction,
                )
            }
            is FeedbackUiState.NoAccess -> {
                // Retry reloads through viewModel.load, while picking a device goes to onAction.
                NoAccessSection(
                    strings = state,
                    error = value.code,
                    onRetry = viewModel::load,
                    onPickDevice = onAction,
                )
            }
            is FeedbackUiState.Loading -> {
                Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                    // Loading offers the same viewModel.load retry as NoAccess.
                    LoadingRetryPanel(label = state.loadingText, onRetry = viewModel::load)
                }
            }
            is FeedbackUiState.PickWarehouse -> {
                // A picked warehouse is passed to viewModel.pickWarehouse, and onAction handles
                // the missing-printer case.
                PickWarehouseSection(
                    strings = state,
                    warehouses = value.warehouses,
                    onPick = viewModel::pickWarehouse,
                    onMissingPrinter = onAction,
                )
            }
            is FeedbackUiState.Ready -> {
                // This inner switch runs only when uiState is Ready, so every branch can use the
                // ready value's session and meta.
                when (val warning = warningState.value) {
                    SecurityWarning.None -> {
                        // Back from the main content calls the same onAction used by the other
                        // states.
                        BackHandler(onBack = { onAction() })
                        // priceState.value is cast to LookupResult here.
                        SyncContent(
                            api = viewModel,
                            strings = state,
                            session = value,
                            meta = priceState.value as LookupResult,
                            sessionStore = sessionStore,
                            onMappingCreated = onSelect,
                            onPickDevice = onAction,
                            onExit = onClose,
                        )
                    }
                    is SecurityWarning.Operation -> {
                        BackHandler(onBack = { viewModel.closeOperation() })
                        val key = warning.moveType
                        // The renderer is looked up by the warning's moveType in the registry from
                        // FeedbackRegistryProvider, and the lookup runs again on every
                        // recomposition.
                        val renderer = FeedbackRegistryProvider.get().getByKind(key)
                        if (renderer != null) {
                            // The SessionState arguments are positional, so their order must match
                            // its constructor. The refresh lambda captures value, so a refresh
                            // uses the Ready state from this composition.
                            renderer.content(
                                SessionState(
                                    key,
                                    warning.label,
                                    value.session,
                                    viewModel.sessionMeta.catalog,
                                    value.meta,
                                    viewModel.syncState,
                                    viewModel.sessionMeta.sessions,
                                    viewModel.apiDelegate,
                                    sessionStore,
                                    viewModel.onlineState,
                                    state,
                                    viewModel.sessionId,
                                    onClose,
                                    scanSounds::play,
                                    onSelect,
                                    onEvent,
                                    { viewModel.refreshOperation(value) },
                                    { viewModel.finishOperation() },
                                    viewModel::home,
                                    { viewModel.openWarnings() },
                                    viewModel::openPanel,
                                ),
                            )
                        } else {
                            // When no renderer is registered for the kind, a LaunchedEffect keyed
                            // on warning calls closeOperation once for each distinct warning
                            // instead of on every recomposition.
                            LaunchedEffect(warning) { viewModel.closeOperation() }
                        }
                    }
                    is SecurityWarning.OperationPartial -> {
                        BackHandler(onBack = { viewModel.closePriceCheck() })
                        // The price-check renderer is looked up by id; if none is registered, the
                        // safe call renders nothing and no close is scheduled.
                        val renderer = FeedbackRegistryProvider.get().getById(warning.id)
                        // The argument layout matches the Operation branch, except the kind is
                        // fixed to PRICE_CHECK, the label is null and the callbacks use the
                        // price-check variants.
                        renderer?.content?.invoke(
                            SessionState(
                                MoveType.PRICE_CHECK,
                                null,
                                value.session,
                                viewModel.sessionMeta.catalog,
                                value.meta,
                                viewModel.syncState,
                                viewModel.sessionMeta.sessions,
                                viewModel.apiDelegate,
                                sessionStore,
                                viewModel.onlineState,
                                state,
                                viewModel.sessionId,
                                onClose,
                                scanSounds::play,
                                onSelect,
                                onEvent,
                                { viewModel.refreshPriceCheck(value) },
                                { viewModel.finishPriceCheck() },
                                viewModel::home,
                                { viewModel.openPriceWarnings() },
                                viewModel::openPanel,
                            ),
                        )
                    }
                    SecurityWarning.Warning -> {
                        // Back closes the warnings view.
                        BackHandler(onBack = { viewModel.closeWarnings() })
                        // The arguments are the notice text, a composable holding the warning
                        // actions, a null, and a trailing lambda that renders PriceCheckContent.
                        NoWarningsNotice(
                            state.noWarningsText,
                            { NoWarningsActions(viewModel = viewModel, strings = state) },
                            null,
                        ) {
                            PriceCheckContent(
                                sessionStore = sessionStore,
                                api = viewModel,
                                lookup = lookup,
                                onExit = onClose,
                            )
                        }
                    }
                    else -> Unit
                }
            }
        }
        // The snackbar is placed after the when inside the Box, so it draws above whichever branch
        // rendered; the test tag lets UI tests find it.
        FeedbackSnackbar(
            state = hostState,
            modifier = Modifier.fillMaxSize().testTag("tsd-scan-feedback"),
        )
    }
}
