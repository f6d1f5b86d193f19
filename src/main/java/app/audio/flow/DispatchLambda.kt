/*
 * Stores a rendering call and its arguments in one two-argument function object so the call can be
 * run again later. A constructor fills up to four captured slots, a change-bit value and a case
 * number, and invoke uses that number to pick the target and cast each slot back to the type it
 * needs. Most cases pass the first invoke argument, cast to q0.m_2, along with changedBits, so
 * each invocation repeats the same call with the same captured values.
 */
package app.audio.flow

import app.alerts.AlertSettings
import app.audio.flow.DispatchLambda
import app.browse.CatalogPanels
import app.camera.CapturePanels
import app.camera.SessionPanels
import app.camera.StatusPanels
import app.catalog.CatalogSection
import app.details.DetailItem
import app.devices.DeviceInfo
import app.devices.DeviceState
import app.display.DisplayStyle
import app.entries.EntryPanels
import app.export.ExportActions
import app.export.ExportFormat
import app.filters.FilterOptions
import app.filters.FilterPanels
import app.filters.FilterState
import app.forms.FormInput
import app.forms.FormSection
import app.gallery.GalleryItem
import app.groups.GroupSelection
import app.imports.ImportSource
import app.jobs.JobStatus
import app.layout.LayoutSpec
import app.library.LibraryEntry
import app.library.LibraryOption
import app.media.MediaInfo
import app.options.OptionPanels
import app.playlists.PlaylistSettings
import app.pos.PosState
import app.pos.cart.CartActions
import app.pos.cart.CartContent
import app.pos.cart.UndoRemoveClick
import app.queue.QueueItem
import app.recording.RecordingPanels
import app.render.RenderPreview
import app.screens.ExportPanels
import app.screens.FormPanels
import app.screens.GalleryPanels
import app.screens.JobPanels
import app.screens.PosPanels
import app.screens.RenderPanels
import app.screens.ScaffoldPanels
import app.screens.TrackPanels
import app.screens.WorkspacePanels
import app.screens.ZonePanels
import app.settings.RecordingSettings
import app.tracks.TrackActions
import app.tracks.TrackList
import app.users.UserProfile
import app.venue.VenueState
import app.voice.SessionCardActions
import app.voice.SessionCardState
import app.voice.StatusIconState
import app.workspace.WorkspaceState
import app.zones.ZoneActions
import app.zones.ZoneConfig
import kotlin.jvm.internal.Lambda
import app.dispatch2.E_2
import app.dispatch2.S1_2
import q0.W_2
import q0.*

/**
 * Restart lambda shared by several composables; [caseIndex] selects which one is re-invoked
 * with the captured arguments.
 */
class DispatchLambda : Lambda<Unit>, Function2<Any?, Any?, Unit> {
    // Picks the branch in invoke: values 0 through 27 each have their own branch, and any other
    // value falls through to the zone editor branch.
    @JvmField val caseIndex: Int
    // The four slots are typed Any? and are only cast back in invoke, so each slot must hold the
    // exact type its case reads or invoking throws ClassCastException.
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val fourth: Any?
    @JvmField val third: Any?
    @JvmField val changedBits: Int

    // Builds only case 17, putting device state, recording settings, device info and the label in
    // the slots that renderDeviceRecorder reads back.
    constructor(
        first: DeviceState,
        second: RecordingSettings,
        fourth: DeviceInfo,
        third: String,
        changedBits: Int,
    ) : super(2) {
        // Fixed here rather than passed in, so this overload cannot build any other case.
        this.caseIndex = 17
        this.first = first
        this.second = second
        this.fourth = fourth
        this.third = third
        this.changedBits = changedBits
    }

    // The parameter order differs from the slot order: the first argument goes to second and the
    // second to fourth, so case 8, for example, finds its Function0 in second and its C0.o_2 in
    // fourth.
    constructor(
        second: Function0<*>,
        fourth: C0.o_2,
        first: Any?,
        third: Function2<*, *, *>,
        changedBits: Int,
        caseIndex: Int,
    ) : super(2) {
        this.caseIndex = caseIndex
        this.second = second
        this.fourth = fourth
        this.first = first
        this.third = third
        this.changedBits = changedBits
    }

    // Builds only case 27. first, second, changedBits and third later become the UndoRemoveClick
    // arguments, and fourth supplies the PosState for the button content.
    constructor(
        first: Function2<*, *, *>,
        second: QueueItem,
        changedBits: Int,
        third: W_2,
        fourth: PosState,
    ) : super(2) {
        this.caseIndex = 27
        this.first = first
        this.second = second
        this.changedBits = changedBits
        this.third = third
        this.fourth = fourth
    }

    // The remaining overloads differ only in the declared type of the fourth parameter and in
    // which slot each position fills. Kotlin picks the most specific one by static argument types,
    // so a Function0 fourth argument resolves here and is stored in second, e.g. (RenderPreview,
    // FormInput, Function1, Function0) for case 3.
    constructor(
        first: Any?,
        third: Any?,
        fourth: Any?,
        second: Function0<*>,
        changedBits: Int,
        caseIndex: Int,
    ) : super(2) {
        this.caseIndex = caseIndex
        this.first = first
        this.third = third
        this.fourth = fourth
        this.second = second
        this.changedBits = changedBits
    }

    // Slots follow the parameter order. This overload is chosen only when the static type of the
    // fourth argument is not a function type.
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        changedBits: Int,
        caseIndex: Int,
    ) : super(2) {
        this.caseIndex = caseIndex
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.changedBits = changedBits
    }

    // Chosen when the fourth argument is statically a function other than Function0. The second
    // and third positions go to the third and second slots.
    constructor(
        first: Any?,
        third: Any?,
        second: Any?,
        fourth: Function<*>,
        changedBits: Int,
        caseIndex: Int,
    ) : super(2) {
        this.caseIndex = caseIndex
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
        this.changedBits = changedBits
    }

    // Requires a leading String, stored in third. Cases 4 and 6 read third as String and expect
    // functions in first and second.
    constructor(
        third: String,
        first: Function<*>,
        second: Function<*>,
        fourth: Any?,
        changedBits: Int,
        caseIndex: Int,
    ) : super(2) {
        this.caseIndex = caseIndex
        this.third = third
        this.first = first
        this.second = second
        this.fourth = fourth
        this.changedBits = changedBits
    }

    // The second argument is ignored except in case 27, which reads it as a Number. Most cases
    // pass changedBits with its lowest bit forced on through q0.q_2.Z, so a captured 4 becomes 5
    // and a 5 stays 5.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, syntheticParam: Any?) {
        when (caseIndex) {
            0 -> StatusPanels.renderStatusIcon(
                first as StatusIconState,
                second as Function0<Unit>,
                third as String,
                fourth as C0.o_2,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            1 -> StatusPanels.renderSessionCard(
                first as SessionCardState,
                third as DisplayStyle,
                fourth as SessionCardActions,
                second as Function0<Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            2 -> FormPanels.renderFieldGroup(
                first as FormSection,
                third as String,
                fourth as Function1<Any?, Unit>,
                second as Function0<Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            3 -> RenderPanels.renderPreviewPane(
                first as RenderPreview,
                third as FormInput,
                second as Function0<Unit>,
                fourth as Function1<Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            4 -> GalleryPanels.renderLabeledAction(
                third as String,
                first as Function2<Any?, Any?, Unit>,
                second as Function0<Unit>,
                fourth as C0.o_2,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            5 -> GalleryPanels.renderGalleryHeader(
                first as GalleryItem,
                third as String,
                second as Function2<Any?, Any?, Unit>,
                fourth as Function2<Any?, Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            6 -> ScaffoldPanels.renderTitledScaffold(
                third as String,
                first as Function3<Any?, Any?, Any?, Unit>,
                second as Function2<Any?, Any?, Unit>,
                fourth as Function3<Any?, Any?, Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            // The cast to List<*> does not check element types, so a list with the wrong elements
            // gets past this point.
            7 -> CatalogPanels.renderCatalogList(
                first as CatalogSection,
                third as String,
                second as List<*>,
                fourth as Function1<Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            8 -> JobPanels.renderJobCard(
                second as Function0<Unit>,
                fourth as C0.o_2,
                first as JobStatus,
                third as Function2<Any?, Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            9 -> FilterPanels.renderFilterSheet(
                first as FilterState,
                second as FilterOptions,
                third as GroupSelection,
                fourth as Function1<Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            10 -> CapturePanels.renderCaptureOptions(
                first as ImportSource,
                third as String,
                second as Function0<Unit>,
                fourth as Function1<Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            11 -> SessionPanels.renderSessionHeader(
                first as VenueState,
                third as String,
                second as Function0<Unit>,
                fourth as Function3<Any?, Any?, Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            12 -> SessionPanels.renderSessionDetails(
                first as VenueState,
                second as MediaInfo,
                third as LayoutSpec,
                fourth as Function2<Any?, Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            13 -> E_2.b(
                second as Function0<Unit>,
                fourth as C0.o_2,
                first as u1.n_2,
                third as Function2<Any?, Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            14 -> S1_2.j(
                first as app.dispatch2.T2_2,
                second as Function0<Unit>,
                third as a0.p0_2,
                fourth as Function2<Any?, Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            15 -> EntryPanels.renderEntryRow(
                first as LibraryEntry,
                third as String,
                second as Function0<Unit>,
                fourth as Function1<Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            16 -> OptionPanels.renderOptionRow(
                first as LibraryOption,
                third as String,
                fourth as Function2<Any?, Any?, Unit>,
                second as Function0<Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            // Reads the slots in the same order the case-17 constructor fills them, so the two
            // must change together.
            17 -> RecordingPanels.renderDeviceRecorder(
                first as DeviceState,
                second as RecordingSettings,
                fourth as DeviceInfo,
                third as String,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            18 -> TrackPanels.renderTrackEditor(
                first as VenueState,
                second as UserProfile,
                third as TrackList,
                fourth as TrackActions,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            19 -> WorkspacePanels.renderWorkspaceTitle(
                first as WorkspaceState,
                third as String,
                fourth as Function1<Any?, Unit>,
                second as Function0<Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            20 -> WorkspacePanels.renderWorkspaceToolbar(
                first as WorkspaceState,
                third as String,
                second as Function0<Unit>,
                fourth as Function0<Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            21 -> WorkspacePanels.renderWorkspaceDetails(
                first as WorkspaceState,
                third as DetailItem,
                fourth as C0.o_2,
                second as Function0<Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            22 -> ExportPanels.renderExportOptions(
                first as VenueState,
                second as PlaylistSettings,
                third as ExportFormat,
                fourth as ExportActions,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            // The "or 1" is applied after the flag update here.
            23 -> (first as y0.a_2).c(
                second,
                third,
                fourth,
                composer as q0.m_2,
                q0.q_2.Z(changedBits) or 1
            )

            24 -> PosPanels.renderPosList(
                first as PosState,
                second as List<*>,
                third as String,
                fourth as Function1<Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            25 -> PosPanels.renderPosQueueItem(
                first as PosState,
                third as QueueItem,
                second as Function0<Unit>,
                fourth as Function1<Any?, Unit>,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            26 -> PosPanels.renderPosCart(
                first as PosState,
                second as List<*>,
                third as String,
                fourth as CartActions,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )

            // Undo button for a removed item; skipped when nothing changed.
            27 -> {
                // Any boxed integer type is accepted here; a second argument that is not a Number
                // throws ClassCastException.
                val changed = (syntheticParam as Number).toInt()
                // Masking with 0xb keeps bits 0, 1 and 3. A changed value of 2 or 6 gives 2, and
                // if H() also returns true then V() runs and no button is built. A value of 3
                // gives 3, so the button is always built.
                if ((changed and 0xb) == 2 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    // The click handler is built from construction-time values, not invoke
                    // arguments, so every re-run wires the same function, queue item, bits and W_2
                    // value.
                    val onClick = UndoRemoveClick(
                        first as Function2<Any?, Any?, Unit>,
                        second as QueueItem,
                        changedBits,
                        third as W_2
                    )
                    val modifier = X0.M_2.A(C0.l_2.A, "pos-undo-remove-action")
                    // The PosState from the fourth slot reaches the button only through
                    // CartContent, with 21 as its second argument. The trailing integer literals
                    // go to S1_2.o unchanged.
                    S1_2.o(
                        onClick, modifier, false, null, null, null, null, null, null,
                        y0.f_2.b(composer as q0.m_2, -502021765, CartContent(fourth as PosState, 21)),
                        composer, 805306416, 508
                    )
                }
            }

            else -> ZonePanels.renderZoneEditor(
                first as VenueState,
                second as AlertSettings,
                third as ZoneConfig,
                fourth as ZoneActions,
                composer as q0.m_2,
                q0.q_2.Z(changedBits or 1)
            )
        }
    }
}
