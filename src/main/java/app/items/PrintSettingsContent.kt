/*
 * Draws one of two screens, chosen by which constructor built the instance: a printer-connection
 * settings screen (mode 0) or a label print panel (mode 1). Each constructor fills the same fields
 * with different kinds of value, and invoke casts them back to the types its mode expects, so a
 * field is meaningful only under the mode that set it. The settings screen shows a Bluetooth
 * permission prompt, saved printers, a Bluetooth scan with its results, and network host and port
 * fields with add and scan buttons. The print panel shows the product title, a camera toggle, a
 * copies counter, print and test-print buttons, and the last result message. Click handlers are
 * objects built from the captured state holders, and the field setters and counter actions are
 * created once and then reused.
 */
package app.items

import android.content.Context
import android.os.Build
import androidx.compose.foundation.layout.LayoutWeightElement
import app.actions.ClickAction
import app.ble.gatt.FoundPrinter
import app.catalog.Product
import app.data.Repository
import app.fields.StateSetter
import app.focus.FocusAction
import app.labels.LabelSettings
import app.labels.LabelSource
import app.launch.LauncherAction
import app.launch.PrintAction
import app.printer.locale.PrinterStrings
import app.printing.tspl.LabelPrinter
import print.PrintService
import app.obveren.SessionState
import app.sorting.ItemComparator
import app.state.StateAction
import app.tasks.ScopedAction
import app.tasks.TestPrintAction
import app.dispatch2.AppColors
import app.lambda.S_2
import kotlin.jvm.internal.Lambda
import app.dispatch2.A6_2
import app.dispatch2.C6_2
import app.dispatch2.K0_2
import app.dispatch2.L3_2
import app.dispatch2.N0_2
import app.dispatch2.S1_2
import app.dispatch2.a6_2
import q0.W_2
import q0.x0_2
import U0.b0_2
import a0.g0_2
import q0.*
import app.dispatch2.*

/**
 * Composable content shared by two screens: mode 0 draws the printer settings,
 * any other mode draws the print panel. The fields hold the captured values of
 * whichever screen the instance was created for.
 */
class PrintSettingsContent : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    // 0 when built by the settings constructor, 1 when built by the print-panel constructor;
    // invoke treats any value other than 0 as the print panel.
    val mode: Int
    val session: SessionState
    val strings: PrinterStrings
    // Mode 0: a holder whose value is read as a Boolean Bluetooth-granted flag. Mode 1: a holder
    // whose value is read as a nullable Product, the currently selected product.
    val btGrantedOrProduct: W_2<Any?>
    // Mode 0: a holder whose value is read as the List of saved FoundPrinter entries. Mode 1: a
    // holder whose value is read as the nullable scanned code String.
    val savedPrintersOrCode: W_2<Any?>
    // Mode 0: the Bluetooth scan job holder, whose value is null while no scan runs. Mode 1: a
    // Boolean holder that shows or hides the camera scanner.
    val scanJobOrCamera: W_2<Any?>
    // Mode 0: the network host text. Mode 1: the copies count, read as a Number and shown as an
    // Int.
    val hostOrCopies: W_2<Any?>
    // Mode 0: an Android Context. Mode 1: the LabelSource used for real prints.
    val contextOrSource: Any?
    val btDevicesOrRepository: Any?
    val scope: Va.C_2
    // Mode 0: a Boolean holder that is true while a network scan runs. Mode 1: the LabelPrinter
    // that the print and test-print actions use.
    val netScanningOrPrinter: Any?
    val portOrMessage: W_2<Any?>
    val deviceFilter: PrintService
    // Mode 0: a Boolean holder for "network scan found nothing". Mode 1: the LabelSettings passed
    // to both print actions.
    val netEmptyOrSettings: Any?
    val launcherOrTestSource: Any?

    constructor(
        source: LabelSource,
        testSource: LabelSource,
        settings: LabelSettings,
        repository: Repository,
        scope: ab.c_2,
        product: W_2<Any?>,
        code: W_2<Any?>,
        cameraShown: W_2<Any?>,
        copies: W_2<Any?>,
        message: W_2<Any?>,
        strings: PrinterStrings,
        session: SessionState,
        printer: LabelPrinter,
        deviceFilter: PrintService,
    ) : super(2) {
        // Fixes this instance to the print-panel branch; every other assignment here fills the
        // field's mode-1 meaning.
        mode = 1
        this.session = session
        this.strings = strings
        btGrantedOrProduct = product
        savedPrintersOrCode = code
        scanJobOrCamera = cameraShown
        hostOrCopies = copies
        contextOrSource = source
        btDevicesOrRepository = repository
        this.scope = scope
        netScanningOrPrinter = printer
        portOrMessage = message
        this.deviceFilter = deviceFilter
        netEmptyOrSettings = settings
        launcherOrTestSource = testSource
    }

    // Settings-screen constructor; its assignments give each shared field its mode-0 meaning.
    constructor(
        context: Context,
        strings: PrinterStrings,
        btDevices: A0.w_2<FoundPrinter>,
        btGranted: W_2<Any?>,
        permissionLauncher: f.i_2<*>,
        savedPrinters: W_2<Any?>,
        deviceFilter: PrintService,
        scanJob: W_2<Any?>,
        scope: ab.c_2,
        host: W_2<Any?>,
        session: SessionState,
        port: W_2<Any?>,
        netScanning: W_2<Any?>,
        netNothingFound: W_2<Any?>,
    ) : super(2) {
        // Fixes this instance to the settings branch, so invoke casts contextOrSource to Context
        // and btDevicesOrRepository to a device collection.
        mode = 0
        contextOrSource = context
        this.strings = strings
        btDevicesOrRepository = btDevices
        btGrantedOrProduct = btGranted
        launcherOrTestSource = permissionLauncher
        savedPrintersOrCode = savedPrinters
        this.deviceFilter = deviceFilter
        scanJobOrCamera = scanJob
        this.scope = scope
        hostOrCopies = host
        this.session = session
        portOrMessage = port
        netScanningOrPrinter = netScanning
        netEmptyOrSettings = netNothingFound
    }

    // o is cast to the composer and o1 to an Int of flags. When those flags masked with 0xb equal
    // 2 and H() returns true, only V() is called and nothing is drawn; otherwise the selected
    // mode's layout is emitted.
    override fun invoke(o: Any?, o1: Any?): Any? {
        val empty = q0.l_2.a
        val modifier = C0.l_2.A
        when (mode) {
            0 -> {
                val composer = o as q0.m_2
                // Example of the flag test: o1 = 2 gives 2 and 0xb = 2, so the branch then depends
                // on H(); o1 = 3 gives 3, so the content is always built.
                if (((o1 as Number).toInt() and 0xb) == 2 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    val impl = composer as q0.p_2
                    impl.a0(1216868384)
                    val sdkInt = Build.VERSION.SDK_INT
                    val btGranted = btGrantedOrProduct
                    val context = contextOrSource as Context
                    // Ask for Bluetooth access when the runtime permission is missing or not yet granted in the app
                    if ((sdkInt >= 31 && F1.g_2.a(context, "android.permission.BLUETOOTH_CONNECT") != 0) ||
                        !(btGranted.getValue() as Boolean)
                    ) {
                        // The prompt is drawn in the warning colour. The button tagged
                        // "tsd-print-bt-allow" runs a LauncherAction that wraps the permission
                        // launcher held in launcherOrTestSource.
                        val prompt = strings.bluetoothPermissionPrompt
                        val warning = AppColors.warning
                        PrintUi.showText(prompt, I0.q_2(warning), null, impl, 0, 4)
                        val launcher = launcherOrTestSource as f.i_2<*>
                        S1_2.l(
                            LauncherAction(launcher, 1), X0.M_2.A(modifier, "tsd-print-bt-allow"), false, null, null,
                            null, null, null, null, y0.f_2.b(impl, 762978397, StringsButtonContent(strings, 1)), impl,
                            805306416, 508
                        )
                    }
                    impl.u(false)
                    // The granted flag is read after the prompt, and LoadSavedPrinters, built over
                    // the context and the saved-printers holder, is passed together with it.
                    val granted = btGranted.getValue() as Boolean
                    q0.q_2.d(LoadSavedPrinters(context, savedPrintersOrCode, null), granted, impl)
                    a6_2.b(
                        strings.savedPrintersTitle, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, (impl.n(C6_2.a) as A6_2).m, impl, 0, 0, 65534
                    )
                    impl.a0(1216883401)
                    // An empty saved list shows only the noSavedPrinters text; the loop below then
                    // draws no rows.
                    if ((savedPrintersOrCode.getValue() as List<*>).isEmpty()) {
                        PrintUi.showText(strings.noSavedPrinters, null, null, impl, 48, 4)
                    }
                    impl.u(false)
                    impl.a0(1216885316)
                    val service = deviceFilter
                    // Each saved printer gets a row whose click is a DeviceRowClick with variant
                    // 0. Found Bluetooth devices further down use variant 1, so the two lists
                    // react to clicks differently.
                    for (printer in savedPrintersOrCode.getValue() as List<FoundPrinter>) {
                        PrintUi.showFoundDeviceRow(printer, DeviceRowClick(printer, context, service, 0), impl, 8)
                    }
                    impl.u(false)
                    // Opens the row that holds the Bluetooth scan button. The same call sequence
                    // repeats for every row below, with a different arrangement each time.
                    val top = C0.b_2.j0
                    impl.a0(693286680)
                    val rowPolicy = g0_2.a(a0.k.a, top, impl)
                    impl.a0(-1323940314)
                    val keyHash = impl.P
                    val locals = impl.q()
                    val factory = W0.j_2.b
                    val rowContent = b0_2.i(modifier)
                    val hasApplier = impl.a is q0.d_2
                    // Every row needs impl.a to be a q0.d_2; if it is not, q0.q_2.J() is called
                    // and a NullPointerException is thrown. hasApplier is computed once here and
                    // reused for the later rows.
                    if (!hasApplier) {
                        q0.q_2.J()
                        throw NullPointerException()
                    }
                    impl.d0()
                    if (impl.O) {
                        impl.p(factory)
                    } else {
                        impl.p0()
                    }
                    q0.q_2.X(W0.j_2.f, rowPolicy, impl)
                    q0.q_2.X(W0.j_2.e, locals, impl)
                    val setKeyHash = W0.j_2.g
                    // The stored key hash is re-applied only on the O path or when Q() returns
                    // something other than the hash read before this row.
                    if (impl.O || impl.Q() != keyHash) {
                        A8.P_2.w(keyHash, impl, keyHash, setKeyHash)
                    }
                    A8.P_2.x(0, rowContent, x0_2(impl), impl, 2058660585)
                    val scanJob = scanJobOrCamera
                    // The scan button gets true only while the scan job holder is null, so a
                    // running scan job makes it false until the holder is cleared.
                    val scanIdle = (scanJob.getValue() as Va.h0_2?) == null
                    val scanTag = X0.M_2.A(modifier, "tsd-print-bt-scan")
                    val btScope = scope as ab.c_2
                    val btDevices = btDevicesOrRepository as A0.w_2<FoundPrinter>
                    // ClickAction variant 16 is given the device collection, scope, scan job
                    // holder and context, and ScanButtonContent reads the same job holder for its
                    // label.
                    S1_2.l(
                        ClickAction(btDevices, btScope, scanJob, context, 16), scanTag, scanIdle, null, null, null,
                        null, null, null, y0.f_2.b(impl, 578880884, ScanButtonContent(strings, scanJob, 0)), impl,
                        805306416, 504
                    )
                    A8.P_2.A(impl, false, true, false, false)
                    impl.a0(1216915590)
                    // The "found devices" title, rows and hint appear only when the device
                    // collection has at least one entry.
                    if (!btDevices.isEmpty()) {
                        val style = (impl.n(C6_2.a) as A6_2).m
                        a6_2.b(
                            strings.foundDevicesTitle, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, style, impl, 0, 0, 65534
                        )
                        impl.a0(1216921156)
                        // sortedWith returns a new sorted list, so the display order comes from
                        // ItemComparator(26) while the captured collection stays unchanged.
                        for (device in (btDevices as List<FoundPrinter>).sortedWith(ItemComparator(26))) {
                            PrintUi.showFoundDeviceRow(device, DeviceRowClick(device, context, service, 1), impl, 8)
                        }
                        impl.u(false)
                        PrintUi.showText(strings.foundDevicesHint, null, null, impl, 48, 4)
                    }
                    impl.u(false)
                    S1_2.f(androidx.compose.foundation.layout.a_2.k(modifier, 0.0f, 6f, 1), 0.0f, 0L, impl, 6, 6)
                    val sectionStyle = (impl.n(C6_2.a) as A6_2).m
                    a6_2.b(
                        strings.networkPrinterTitle, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, sectionStyle, impl, 0, 0, 65534
                    )
                    val spacing = 8f
                    // The network fields row uses an 8-unit spacing; the same value is reused for
                    // the buttons row below.
                    val fieldsPolicy = h0.j_2.g(spacing, impl, 693286680, top, impl)
                    impl.a0(-1323940314)
                    val fieldsKeyHash = impl.P
                    val fieldsLocals = impl.q()
                    val fieldsFactory = W0.j_2.b
                    val fieldsContent = b0_2.i(modifier)
                    if (!hasApplier) {
                        q0.q_2.J()
                        throw NullPointerException()
                    }
                    impl.d0()
                    if (impl.O) {
                        impl.p(fieldsFactory)
                    } else {
                        impl.p0()
                    }
                    val setPolicy = W0.j_2.f
                    q0.q_2.X(setPolicy, fieldsPolicy, impl)
                    val setLocals = W0.j_2.e
                    q0.q_2.X(setLocals, fieldsLocals, impl)
                    val setFieldsKeyHash = W0.j_2.g
                    if (impl.O || impl.Q() != fieldsKeyHash) {
                        A8.P_2.w(fieldsKeyHash, impl, fieldsKeyHash, setFieldsKeyHash)
                    }
                    A8.P_2.x(0, fieldsContent, x0_2(impl), impl, 2058660585)
                    val host = hostOrCopies
                    val hostValue = host.getValue() as String
                    // The host field takes a layout weight of 1.0, so it fills the width the port
                    // field leaves; the port field is fixed at 96 units.
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    val weight = a4.y_2.d(1.0f, Float.MAX_VALUE)
                    val hostModifier = X0.M_2.A(
                        androidx.compose.ui.focus.a_2.b(LayoutWeightElement(weight, true), FocusAction(session, 16)),
                        "tsd-print-net-host"
                    )
                    val hostKeyboard = S_2(5, 0, 27)
                    impl.a0(490429552)
                    // The first pass finds the empty marker, builds StateSetter(host, 9) and
                    // stores it with m0. Later passes get that stored setter back from Q() and
                    // reuse it instead of building a new one.
                    var hostSetter = impl.Q()
                    if (hostSetter === empty) {
                        hostSetter = StateSetter(host, 9)
                        impl.m0(hostSetter)
                    }
                    val onHostChange = hostSetter as Function1<String, Unit>
                    impl.u(false)
                    // The host text field shows the current host value, reports edits through the
                    // stored setter and is tagged "tsd-print-net-host"; FocusAction(session, 16)
                    // is attached to its modifier.
                    L3_2.a(
                        hostValue, onHostChange, hostModifier, false, false, null,
                        y0.f_2.b(impl, -820589835, StringsFieldContent(strings, 0)), null, null, null, null, null,
                        null, false, null, hostKeyboard, null, true, 0, 0, null, null, null, impl, 1572912, 12779520,
                        0, 8224696
                    )
                    val port = portOrMessage
                    val portValue = port.getValue() as String
                    val portModifier = X0.M_2.A(
                        androidx.compose.ui.focus.a_2.b(
                            androidx.compose.foundation.layout.c_2.q(modifier, 96f), FocusAction(session, 17)
                        ),
                        "tsd-print-net-port"
                    )
                    val portKeyboard = S_2(3, 0, 27)
                    impl.a0(490439975)
                    // Same create-once pattern as the host setter, using StateSetter(port, 10) on
                    // the port holder.
                    var portSetter = impl.Q()
                    if (portSetter === empty) {
                        portSetter = StateSetter(port, 10)
                        impl.m0(portSetter)
                    }
                    val onPortChange = portSetter as Function1<String, Unit>
                    impl.u(false)
                    // The port field uses keyboard settings S_2(3, 0, 27), not the host's S_2(5,
                    // 0, 27), and FocusAction variant 17.
                    L3_2.a(
                        portValue, onPortChange, portModifier, false, false, null,
                        y0.f_2.b(impl, -354548450, StringsFieldContent(strings, 1)), null, null, null, null, null,
                        null, false, null, portKeyboard, null, true, 0, 0, null, null, null, impl, 1572912, 12779520,
                        0, 8224696
                    )
                    A8.P_2.A(impl, false, true, false, false)
                    val buttonsArrangement = a0.k.g(spacing)
                    impl.a0(693286680)
                    val buttonsPolicy = g0_2.a(buttonsArrangement, C0.b_2.Z, impl)
                    impl.a0(-1323940314)
                    val buttonsKeyHash = impl.P
                    val buttonsLocals = impl.q()
                    val buttonsContent = b0_2.i(modifier)
                    if (!hasApplier) {
                        q0.q_2.J()
                        throw NullPointerException()
                    }
                    impl.d0()
                    if (impl.O) {
                        impl.p(fieldsFactory)
                    } else {
                        impl.p0()
                    }
                    q0.q_2.X(setPolicy, buttonsPolicy, impl)
                    q0.q_2.X(setLocals, buttonsLocals, impl)
                    if (impl.O || impl.Q() != buttonsKeyHash) {
                        A8.P_2.w(buttonsKeyHash, impl, buttonsKeyHash, setFieldsKeyHash)
                    }
                    A8.P_2.x(0, buttonsContent, x0_2(impl), impl, 2058660585)
                    // Only the host is checked: a host of "   " makes canAdd false, while an empty
                    // port still leaves it true.
                    val canAdd = !(host.getValue() as String).isBlank()
                    val addTag = X0.M_2.A(modifier, "tsd-print-net-add")
                    val addContext = contextOrSource as Context
                    // ClickAction variant 17 gets both the host and port holders, the context and
                    // the PrintService filter to add a network printer.
                    S1_2.a(
                        ClickAction(host, port, addContext, service, 17), addTag, canAdd, null, null, null, null,
                        null, null, y0.f_2.b(impl, 1848080062, StringsButtonContent(strings, 2)), impl, 805306416,
                        504
                    )
                    val netScanning = netScanningOrPrinter as W_2<Any?>
                    // The network scan button gets false while the netScanning flag is true;
                    // ScanButtonContent variant 1 reads the same flag for its label.
                    val canScan = !(netScanning.getValue() as Boolean)
                    val netScanTag = X0.M_2.A(modifier, "tsd-print-net-scan")
                    val devices = btDevicesOrRepository as A0.w_2<FoundPrinter>
                    val netScope = scope as ab.c_2
                    val netEmpty = netEmptyOrSettings as W_2<Any?>
                    // ScopedAction variant 7 gets the context, scope, scanning flag, nothing-found
                    // flag and the shared device collection, so network results can land in the
                    // same collection the Bluetooth list reads.
                    S1_2.l(
                        ScopedAction(addContext, netScope, netScanning, netEmpty, devices, 7), netScanTag, canScan,
                        null, null, null, null, null, null,
                        y0.f_2.b(impl, -2084494212, ScanButtonContent(strings, netScanning, 1)), impl, 805306416, 504
                    )
                    A8.P_2.A(impl, false, true, false, false)
                    // The "nothing found" text is shown only while that flag is true. It sits
                    // after the buttons row, below both buttons.
                    if ((netEmptyOrSettings as W_2<Any?>).getValue() as Boolean) {
                        PrintUi.showText(strings.networkNothingFound, null, null, impl, 48, 4)
                    }
                }
                return Unit
            }
            else -> {
                val composer = o as q0.m_2
                if (((o1 as Number).toInt() and 0xb) == 2 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    // Print panel: the first row holds the product title and the camera toggle
                    // button.
                    val top = C0.b_2.j0
                    val impl = composer as q0.p_2
                    impl.a0(693286680)
                    val rowPolicy = g0_2.a(a0.k.a, top, impl)
                    impl.a0(-1323940314)
                    val keyHash = impl.P
                    val locals = impl.q()
                    val factory = W0.j_2.b
                    val rowContent = b0_2.i(modifier)
                    val hasApplier = impl.a is q0.d_2
                    if (!hasApplier) {
                        q0.q_2.J()
                        throw NullPointerException()
                    }
                    impl.d0()
                    if (impl.O) {
                        impl.p(factory)
                    } else {
                        impl.p0()
                    }
                    val setPolicy = W0.j_2.f
                    q0.q_2.X(setPolicy, rowPolicy, impl)
                    val setLocals = W0.j_2.e
                    q0.q_2.X(setLocals, locals, impl)
                    val setKeyHash = W0.j_2.g
                    if (impl.O || impl.Q() != keyHash) {
                        A8.P_2.w(keyHash, impl, keyHash, setKeyHash)
                    }
                    A8.P_2.x(0, rowContent, x0_2(impl), impl, 2058660585)
                    val product = btGrantedOrProduct
                    // Title choice: with a product, selectedProduct is filled with its name.
                    // Without a product but with a code, for example "4006", codeNotFound is
                    // filled with that code. With neither, the scanProductHint text is shown.
                    val selected = product.getValue() as Product?
                    val title: String
                    if (selected != null) {
                        val template = strings.selectedProduct
                        val name = selected.name
                        title = PrinterStrings.format(template, Pair("name", name))
                    } else {
                        val code = savedPrintersOrCode.getValue() as String?
                        title = if (code != null) {
                            PrinterStrings.format(strings.codeNotFound, Pair("code", code))
                        } else {
                            strings.scanProductHint
                        }
                    }
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    val weight = a4.y_2.d(1.0f, Float.MAX_VALUE)
                    // The title takes weight 1.0, so the camera button keeps its own width at the
                    // end of the row.
                    val productModifier = X0.M_2.A(LayoutWeightElement(weight, true), "tsd-print-product")
                    impl.a0(729512662)
                    // A scanned code without a matching product is shown in the error colour
                    val titleColor = if (savedPrintersOrCode.getValue() as String? != null &&
                        product.getValue() as Product? == null
                    ) {
                        AppColors.error
                    } else {
                        (impl.n(N0_2.a) as K0_2).q
                    }
                    impl.u(false)
                    a6_2.b(
                        title, productModifier, titleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, impl, 0, 0, 131064
                    )
                    impl.a0(729518242)
                    // StateAction(camera, 19) is created once, stored with m0 and reused on later
                    // passes; it is the camera button's click handler.
                    var toggleCamera = impl.Q()
                    val camera = scanJobOrCamera
                    if (toggleCamera === empty) {
                        toggleCamera = StateAction(camera, 19)
                        impl.m0(toggleCamera)
                    }
                    val onCameraClick = toggleCamera as Function0<Unit>
                    impl.u(false)
                    S1_2.g(
                        onCameraClick, X0.M_2.A(modifier, "tsd-print-camera"), false, null, null,
                        y0.f_2.b(impl, 2098469303, StringsFieldContent(strings, 6)), impl, 196662, 28
                    )
                    A8.P_2.A(impl, false, true, false, false)
                    impl.a0(-490737348)
                    // The camera scanner is drawn under the first row only while the camera flag
                    // is true, and it gets the session and the cameraHint text.
                    if (camera.getValue() as Boolean) {
                        PrintUi.cameraScanner(session, strings.cameraHint, impl, 8)
                    }
                    impl.u(false)
                    val spacing = 8f
                    // The copies row uses 8-unit spacing and the same top alignment as the first
                    // row.
                    val copiesPolicy = h0.j_2.g(spacing, impl, 693286680, top, impl)
                    impl.a0(-1323940314)
                    val copiesKeyHash = impl.P
                    val copiesLocals = impl.q()
                    val copiesContent = b0_2.i(modifier)
                    if (!hasApplier) {
                        q0.q_2.J()
                        throw NullPointerException()
                    }
                    impl.d0()
                    if (impl.O) {
                        impl.p(factory)
                    } else {
                        impl.p0()
                    }
                    q0.q_2.X(setPolicy, copiesPolicy, impl)
                    q0.q_2.X(setLocals, copiesLocals, impl)
                    if (impl.O || impl.Q() != copiesKeyHash) {
                        A8.P_2.w(copiesKeyHash, impl, copiesKeyHash, setKeyHash)
                    }
                    A8.P_2.x(0, copiesContent, x0_2(impl), impl, 2058660585)
                    a6_2.b(
                        strings.copiesLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, impl, 0, 0, 131070
                    )
                    impl.a0(729531704)
                    // StateAction(copies, 20) backs the minus button and StateAction(copies, 21)
                    // the plus button. Each is created once per composition slot and reused
                    // afterwards.
                    var decrement = impl.Q()
                    val copies = hostOrCopies
                    if (decrement === empty) {
                        decrement = StateAction(copies, 20)
                        impl.m0(decrement)
                    }
                    val onMinus = decrement as Function0<Unit>
                    impl.u(false)
                    S1_2.l(
                        onMinus, X0.M_2.A(modifier, "tsd-print-copies-minus"), false, null, null, null, null, null,
                        null, CopiesIcons.minus, impl, 805306422, 508
                    )
                    // The copies value is read as any Number and truncated to Int for display; for
                    // example 3 shows as "3".
                    val copiesText = (copies.getValue() as Number).toInt().toString()
                    val bold = j1.k.M
                    a6_2.b(
                        copiesText, X0.M_2.A(modifier, "tsd-print-copies"), 0L, 0L, null, bold, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, impl, 196656, 0, 131036
                    )
                    impl.a0(729540696)
                    var increment = impl.Q()
                    if (increment === empty) {
                        increment = StateAction(copies, 21)
                        impl.m0(increment)
                    }
                    val onPlus = increment as Function0<Unit>
                    impl.u(false)
                    S1_2.l(
                        onPlus, X0.M_2.A(modifier, "tsd-print-copies-plus"), false, null, null, null, null, null,
                        null, CopiesIcons.plus, impl, 805306422, 508
                    )
                    A8.P_2.A(impl, false, true, false, false)
                    val buttonsArrangement = a0.k.g(spacing)
                    impl.a0(693286680)
                    val buttonsPolicy = g0_2.a(buttonsArrangement, C0.b_2.Z, impl)
                    impl.a0(-1323940314)
                    val buttonsKeyHash = impl.P
                    val buttonsLocals = impl.q()
                    val buttonsContent = b0_2.i(modifier)
                    if (!hasApplier) {
                        q0.q_2.J()
                        throw NullPointerException()
                    }
                    impl.d0()
                    if (impl.O) {
                        impl.p(factory)
                    } else {
                        impl.p0()
                    }
                    q0.q_2.X(setPolicy, buttonsPolicy, impl)
                    q0.q_2.X(setLocals, buttonsLocals, impl)
                    if (impl.O || impl.Q() != buttonsKeyHash) {
                        A8.P_2.w(buttonsKeyHash, impl, buttonsKeyHash, setKeyHash)
                    }
                    A8.P_2.x(0, buttonsContent, x0_2(impl), impl, 2058660585)
                    // canPrint is true only when a product is selected, and it is passed with the
                    // PrintAction. The test-print button below gets false in that position
                    // instead.
                    val canPrint = product.getValue() as Product? != null
                    val goTag = X0.M_2.A(modifier, "tsd-print-go")
                    val printScope = scope as ab.c_2
                    val source = contextOrSource as LabelSource
                    val repository = btDevicesOrRepository as Repository
                    val printer = netScanningOrPrinter as LabelPrinter
                    val texts = strings
                    val message = portOrMessage
                    val service = deviceFilter
                    val settings = netEmptyOrSettings as LabelSettings
                    val copiesState = hostOrCopies
                    // PrintAction gets the product holder, label source, repository, scope,
                    // printer, strings, message holder, PrintService filter, settings and copies
                    // holder, so the print uses the current copies count and the result is written
                    // to the message shown below.
                    S1_2.a(
                        PrintAction(
                            product, source, repository, printScope, printer, texts, message, service, settings,
                            copiesState
                        ),
                        goTag, canPrint, null, null, null, null, null, null,
                        y0.f_2.b(impl, -1991489534, StringsButtonContent(texts, 7)), impl, 805306416, 504
                    )
                    val testSource = launcherOrTestSource as LabelSource
                    // TestPrintAction uses the second LabelSource and needs no selected product;
                    // otherwise it gets the same printer, settings, copies and message holders as
                    // PrintAction.
                    S1_2.l(
                        TestPrintAction(
                            testSource, texts, repository, printScope, printer, message, service, settings,
                            copiesState
                        ),
                        X0.M_2.A(modifier, "tsd-print-test"), false, null, null, null, null, null, null,
                        y0.f_2.b(impl, -1629780348, StringsButtonContent(texts, 8)), impl, 805306416, 508
                    )
                    A8.P_2.A(impl, false, true, false, false)
                    // The message is a Pair of text and an error flag: (text, true) is shown in
                    // the error colour, (text, false) in the success colour, and null shows
                    // nothing.
                    val result = portOrMessage.getValue() as Pair<*, *>?
                    if (result != null) {
                        val text = result.first as String
                        val color = if ((result.second as Boolean)) AppColors.error else AppColors.success
                        PrintUi.showText(text, I0.q_2(color), "tsd-print-message", impl, 384, 0)
                    }
                }
                return Unit
            }
        }
    }
}
