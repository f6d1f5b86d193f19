/*
 * One function object does several unrelated jobs, and the integer branch chosen at construction
 * picks which one runs. The jobs are camera tap handling, child placement, lazy list building,
 * checkbox drawing, date text input, bottom sheet accessibility actions, item loading and floor
 * plan drawing. Each constructor fills six untyped slots once, and invoke casts p1 and those slots
 * to the types its branch expects, so a slot's meaning depends entirely on the branch. Several
 * branches write into MutableState objects held in the slots, which is how their results reach the
 * caller.
 */
package app.passkey2

import android.graphics.Path as AndroidGraphicsPath
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import app.audio.flow.MultiActionLambda
import app.floorplan.drawFurniture
import app.floorplan.drawLabel
import app.floorplan.roomColors
import app.listkeys.ItemIndexLambda
import app.listmodel.ListController
import app.listrows.RowContent
import app.listui.ListActions
import app.listui.MessageContent
import app.pos.FloorElement
import app.pos.FloorItemKinds
import app.pos.TableStatus
import app.pos.TableStatusInfo
import app.pos.ui.FloorPlanViewport
import app.obveren.SessionState
import app.sections.SectionContent
import app.stocktake.ItemsLoader
import app.stocktake.ResolveService
import app.ui.dispatch.DispatchLambda
import app.voice.ActionHost
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.floor
import kotlin.math.max

/**
 * Shared one-argument callback; [branch] selects the behaviour: camera tap-to-focus, box placement,
 * list content, checkbox drawing, date input, sheet semantics, item loading or floor plan drawing.
 */
class FloorPlanCallback : Lambda<Any?>, (Any?) -> Any? {

    /**
     * Read only by invoke's when. Any value other than 0 to 6 falls through to the floor plan
     * drawing branch.
     */
    val branch: Int
    /**
     * arg0 to arg5 are set once in a constructor and never reassigned, so repeated invocations
     * reuse the same states, scopes and caches.
     */
    val arg0: Any?
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?
    val arg4: Any?
    val arg5: Any?

    constructor(
        scope: CoroutineScope,
        flagState: MutableState<*>,
        sessionState: SessionState,
        resolveService: ResolveService,
        outputState: MutableState<*>,
        statusState: MutableState<*>
    ) : super(1) {
        // The slot order here does not follow the parameter order. The scope goes to arg0, the
        // session and resolver go to arg4 and arg5, and the two output states go to arg2 and arg3,
        // which is where branch 6 reads them.
        this.branch = 6
        this.arg0 = scope
        this.arg1 = flagState
        this.arg4 = sessionState
        this.arg5 = resolveService
        this.arg2 = outputState
        this.arg3 = statusState
    }

    /**
     * Generic form used by the branches that have no dedicated constructor. The caller must put
     * each value in the slot its branch casts, or invoke throws ClassCastException.
     */
    constructor(
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?,
        arg5: Any?,
        branch: Int
    ) : super(1) {
        this.branch = branch
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
        this.arg5 = arg5
    }

    /**
     * Branch 2 reads the controller from arg0, the scope from arg4, the actions from arg5, the
     * message state from arg2 and the items state from arg3.
     */
    constructor(
        controller: ListController,
        scope: CoroutineScope,
        state: MutableState<*>,
        actions: ListActions,
        messageState: MutableState<*>,
        itemsState: MutableState<*>
    ) : super(1) {
        this.branch = 2
        this.arg0 = controller
        this.arg4 = scope
        this.arg1 = state
        this.arg5 = actions
        this.arg2 = messageState
        this.arg3 = itemsState
    }

    constructor(
        dateFormat: app.dispatch2.Y0,
        errorState: MutableState<*>,
        onDateChange: (Long?) -> Unit,
        calendarModel: n0.e0_2,
        validator: n0.b1_2,
        locale: Locale,
        textFieldState: MutableState<*>
    ) : super(1) {
        // Branch 4 reads the format from arg0, the error state from arg1, the callback from arg3,
        // the validator from arg5 and the text field state from arg2. The calendarModel is kept in
        // arg4 but is not read by that branch, and the locale is not stored at all.
        this.branch = 4
        this.arg0 = dateFormat
        this.arg1 = errorState
        this.arg3 = onDateChange
        this.arg4 = calendarModel
        this.arg5 = validator
        this.arg2 = textFieldState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // The branch is the only dispatch key. Each arm casts p1 itself, so passing the wrong
        // argument type for the configured branch fails at the cast.
        when (this.branch) {
            0 -> {
                val tap = p1 as Offset
                val x = tap.x
                val y = tap.y
                // Nothing happens unless both the arg1 and arg2 states hold non-null values, so a
                // tap before both are set is silently ignored.
                val camera = (this.arg1 as MutableState<*>).value as C.l_2?
                if (camera != null) {
                    val previewView = (this.arg2 as MutableState<*>).value as P.n_2?
                    if (previewView != null) {
                        // runCatching swallows any exception from the metering calls. The
                        // timestamp, tap offset and counter below are still updated even when that
                        // part fails.
                        runCatching {
                            val point = previewView.meteringPointFactory.a(x, y)
                            val cameraControl = camera.a()
                            val builder = C.C_2(point)
                            // The builder's field is set to 3 seconds expressed in milliseconds,
                            // which is 3000.
                            builder.a = TimeUnit.SECONDS.toMillis(3L)
                            cameraControl.c(C.C_2(builder))
                        }
                        (this.arg3 as MutableState<Long>).value = System.currentTimeMillis()
                        (this.arg4 as MutableState<Offset?>).value = Offset(x, y)
                        // Incrementing through the state makes every tap a distinct change, even
                        // two taps at the same point, so observers of this counter react each
                        // time.
                        val tapCount = this.arg5 as MutableState<Int>
                        tapCount.value = tapCount.value + 1
                        // The current value of the arg0 state is passed along with the raw tap
                        // coordinates, not the metering point.
                        Y9.b_2.l((this.arg0 as State<*>).value, x, y)
                    }
                }
                return Unit
            }
            1 -> {
                // Placeables and measurables are paired by position, so arg0 and arg1 must have
                // the same order and at least as many measurables as placeables.
                val placementScope = p1 as Placeable.PlacementScope
                val placeables = this.arg0 as Array<Placeable?>
                var index = 0
                for (placeable in placeables) {
                    // The array is typed as nullable, but this cast throws on a null entry. Every
                    // slot must be filled before placement runs.
                    placeable as Placeable
                    a0.q_2.b(
                        placementScope,
                        placeable,
                        (this.arg1 as List<Measurable>)[index],
                        (this.arg2 as MeasureScope).layoutDirection,
                        (this.arg3 as Ref.IntRef).element,
                        (this.arg4 as Ref.IntRef).element,
                        (this.arg5 as a0.s_2).a
                    )
                    // The index advances once per placeable, keeping it aligned with the
                    // measurable at the same position.
                    index++
                }
                return Unit
            }
            2 -> {
                // Items are emitted in a fixed order: header, then the optional message, then one
                // row per list entry.
                val scope = p1 as LazyListScope
                val actions = this.arg5 as ListActions
                val coroutineScope = this.arg4 as CoroutineScope
                val controller = this.arg0 as ListController
                val state = this.arg1 as MutableState<*>
                // The header is always added, even when there are no items and no message.
                val header = SectionContent(controller, coroutineScope, state, actions, 8)
                scope.item(content = composableLambdaInstance(1949958634, true, header))
                val message = (this.arg2 as MutableState<String?>).value
                // The message item appears only while the state holds a non-null string. An empty
                // string still produces an item.
                if (message != null) {
                    val messageContent = MessageContent(message, 0)
                    scope.item(content = composableLambdaInstance(-937786166, true, messageContent))
                }
                var items = (this.arg3 as MutableState<List<*>?>).value
                // A null list is treated as empty, so only the header and possibly the message are
                // shown.
                if (items == null) {
                    items = emptyList<Any?>()
                }
                val count = items.size
                // Keys and content types both come from the same list snapshot as the count, so
                // the three stay consistent for this composition.
                val keyOf = ItemIndexLambda(16, items)
                val contentTypeOf = ItemIndexLambda(17, items)
                val row = RowContent(
                    items,
                    coroutineScope,
                    state,
                    actions,
                    controller,
                    this.arg2 as MutableState<*>,
                    1
                )
                // The row content receives the message state as well, so rows can set or clear the
                // message shown above them.
                scope.items(count, keyOf, contentTypeOf, composableLambdaInstance(-632812321, true, row))
                return Unit
            }
            3 -> {
                with(p1 as DrawScope) {
                    // The stroke width is floored to whole pixels. A width of 2.7 px, for example,
                    // becomes 2.
                    val strokeWidth = floor(n0.o0_2.c.toPx())
                    val boxColor = (arg0 as State<Color>).value
                    val borderColor = (arg1 as State<Color>).value
                    val radius = n0.o0_2.d.toPx()
                    val halfStrokeWidth = strokeWidth / 2.0f
                    val borderStroke = Stroke(strokeWidth)
                    val boxSize = size.width
                    // When fill and border colors match, a single filled rounded square is enough,
                    // and two overlapping shapes are not needed.
                    if (boxColor == borderColor) {
                        drawRoundRect(
                            boxColor,
                            size = Size(boxSize, boxSize),
                            cornerRadius = CornerRadius(radius, radius),
                            style = Fill
                        )
                    } else {
                        // The fill is inset by a full stroke width on each side, and its radius
                        // shrinks by the same amount, not below 0. With a 40 px box, 2 px stroke
                        // and 4 px radius, the fill sits at (2,2) with size 36 and radius 2.
                        val innerSize = boxSize - 2 * strokeWidth
                        val innerRadius = max(0.0f, radius - strokeWidth)
                        drawRoundRect(
                            boxColor,
                            topLeft = Offset(strokeWidth, strokeWidth),
                            size = Size(innerSize, innerSize),
                            cornerRadius = CornerRadius(innerRadius, innerRadius),
                            style = Fill
                        )
                        // A stroke is centered on its outline, so the border path is inset by half
                        // the stroke. In the same example it sits at (1,1) with size 38 and radius
                        // 3, and its outer edge reaches exactly 0 and 40.
                        val borderSize = boxSize - strokeWidth
                        val borderRadius = radius - halfStrokeWidth
                        drawRoundRect(
                            borderColor,
                            topLeft = Offset(halfStrokeWidth, halfStrokeWidth),
                            size = Size(borderSize, borderSize),
                            cornerRadius = CornerRadius(borderRadius, borderRadius),
                            style = borderStroke
                        )
                    }
                    val checkColor = (arg2 as State<Color>).value
                    val checkFraction = (arg3 as State<Float>).value
                    val centerGravitation = (arg4 as State<Float>).value
                    val checkStroke = Stroke(width = strokeWidth, cap = StrokeCap.Square)
                    val width = size.width
                    // At gravitation 0 the points are (0.2w,0.5w), (0.4w,0.7w) and (0.8w,0.3w),
                    // which form a tick. At 1 every y becomes 0.5w and the middle x becomes 0.5w,
                    // so the tick flattens into a horizontal line.
                    val crossX = lerp(0.4f, 0.5f, centerGravitation)
                    val crossY = lerp(0.7f, 0.5f, centerGravitation)
                    val leftY = lerp(0.5f, 0.5f, centerGravitation)
                    val rightY = lerp(0.3f, 0.5f, centerGravitation)
                    val cache = arg5 as n0.j0_2
                    val checkPath = cache.a
                    // The cached Path objects are reused on every draw, so they must be reset
                    // first or the segments from earlier frames would accumulate.
                    checkPath.reset()
                    checkPath.moveTo(0.2f * width, leftY * width)
                    checkPath.lineTo(crossX * width, crossY * width)
                    checkPath.lineTo(0.8f * width, width * rightY)
                    val pathMeasure = cache.b
                    pathMeasure.setPath(checkPath, false)
                    val pathToDraw = cache.c
                    pathToDraw.reset()
                    // Only the leading fraction of the path length is drawn. A fraction of 0.5
                    // draws the first half of the tick measured from its left end, and 0 draws
                    // nothing.
                    pathMeasure.getSegment(0.0f, pathMeasure.length * checkFraction, pathToDraw)
                    drawPath(cache.c, checkColor, style = checkStroke)
                }
                return Unit
            }
            4 -> {
                val input = p1 as TextFieldValue
                val dateFormat = this.arg0 as app.dispatch2.Y0
                // Input longer than the pattern is rejected by returning without storing it, so
                // the field keeps its previous value.
                if (input.annotatedString.text.length <= dateFormat.c.length) {
                    val annotated = input.annotatedString
                    val text = annotated.text
                    for (i in 0 until text.length) {
                        // A single non-digit character rejects the whole edit, and the text field
                        // state is left unchanged.
                        if (!Character.isDigit(text[i])) {
                            return Unit
                        }
                    }
                    (this.arg2 as MutableState<TextFieldValue>).value = input
                    val trimmed = annotated.text.trim().toString()
                    val onDateChange = this.arg3 as (Long?) -> Unit
                    var error = ""
                    val errorState = this.arg1 as MutableState<String>
                    // Empty or too-short input clears the error and reports null. With an
                    // 8-character pattern, typing "1203" yields no date and no error.
                    if (trimmed.length != 0) {
                        val pattern = dateFormat.c
                        // Because of the earlier length check, this is reached only when the input
                        // length equals the pattern length.
                        if (trimmed.length >= pattern.length) {
                            val formatter = DateTimeFormatter.ofPattern(pattern)
                            var date: n0.d0_2? = null
                            try {
                                // The parsed day is converted to epoch milliseconds at midnight in
                                // the zone held by n0.f0_2.d.
                                val parsed = LocalDate.parse(trimmed, formatter)
                                date = n0.d0_2(
                                    parsed.year,
                                    parsed.month.value,
                                    parsed.dayOfMonth,
                                    parsed.atTime(LocalTime.MIDNIGHT).atZone(n0.f0_2.d).toInstant().toEpochMilli()
                                )
                            } catch (e: DateTimeParseException) {
                                // Unparseable input leaves the date unset and reports the format error below.
                            }
                            val validator = this.arg5 as n0.b1_2
                            // A parse failure leaves date null and formats validator.d with the
                            // uppercased validator.c.a. A parsed date outside validator.a's range
                            // formats validator.e with both range ends instead.
                            if (date == null) {
                                error = String.format(validator.d, validator.c.a.uppercase())
                            } else {
                                val yearRange = validator.a
                                if (!yearRange.contains(date.A)) {
                                    error = String.format(
                                        validator.e,
                                        n0.a_2.a(yearRange.first, 0, 7),
                                        n0.a_2.a(yearRange.last, 0, 7)
                                    )
                                }
                            }
                            errorState.value = error
                            // The callback gets date.H only when the error is empty and a date was
                            // parsed. In every other case it gets null, so callers never receive a
                            // value that failed validation.
                            onDateChange(if (errorState.value.length == 0 && date != null) date.H else null)
                            return Unit
                        }
                    }
                    // This is the shared exit for empty and short input. It clears any error left
                    // from a previous full-length entry.
                    errorState.value = ""
                    onDateChange(null)
                    return Unit
                }
                return Unit
            }
            5 -> {
                val semantics = p1 as SemanticsPropertyReceiver
                // Dismiss is added on every call, labelled with the arg1 string and running the
                // arg4 callback.
                val dismissAction = ActionHost(this.arg4 as () -> Unit, 12)
                semantics[SemanticsActions.Dismiss] = AccessibilityAction(this.arg1 as String, dismissAction)
                val sheetState = this.arg0 as SheetState
                val currentValue = sheetState.c.f.value
                val scope = this.arg5 as CoroutineScope
                // A partially expanded sheet offers Expand. Otherwise Collapse is offered only if
                // the sheet has a PartiallyExpanded anchor to move to, so a sheet without that
                // anchor gets neither action.
                if (currentValue == SheetValue.PartiallyExpanded) {
                    val expandAction = MultiActionLambda(sheetState, scope, sheetState, 25)
                    semantics[SemanticsActions.Expand] = AccessibilityAction(this.arg2 as String, expandAction)
                } else if (sheetState.c.d().a.containsKey(SheetValue.PartiallyExpanded)) {
                    val collapseAction = DispatchLambda(sheetState, 25, scope)
                    semantics[SemanticsActions.Collapse] = AccessibilityAction(this.arg3 as String, collapseAction)
                }
                return Unit
            }
            6 -> {
                // The arg1 flag is set to false synchronously, before the loader coroutine starts,
                // so observers see it change even if loading takes time or fails.
                val list = p1 as List<*>
                (this.arg1 as MutableState<Boolean>).value = false
                // The loader receives the arg2 and arg3 states and writes its results there, after
                // this call has already returned.
                val loader = ItemsLoader(
                    this.arg4 as SessionState,
                    this.arg5 as ResolveService,
                    list,
                    this.arg2 as MutableState<*>,
                    this.arg3 as MutableState<*>,
                    null
                )
                (this.arg0 as CoroutineScope).launch(block = loader)
                return Unit
            }
            else -> {
                // Element coordinates are in plan units. They are shifted by the viewport origin
                // and multiplied by the pixel scale, so the viewport span always fills the canvas
                // width.
                with(p1 as DrawScope) {
                    val canvasWidth = size.width
                    val viewport = arg0 as FloorPlanViewport
                    // For example, a 1000 px canvas over a span of 500 gives a scale of 2, and an
                    // element at x 120 with originX 100 then starts at 40 px.
                    val scale = canvasWidth / viewport.span
                    for (element in arg1 as List<FloorElement>) {
                        // An element id with no status entry gives a null status. Furniture and
                        // rooms then draw with a null status, and no waiter call marker is shown.
                        val info = (arg2 as Map<String, TableStatusInfo>)[element.id]
                        val status: TableStatus? = info?.status
                        val selected = (arg3 as Set<String>).contains(element.id)
                        val ownerKey = element.ownerKey
                        val ownerName = if (ownerKey != null) (arg5 as Map<String, String>)[ownerKey] else null
                        val left = (element.x.toFloat() - viewport.originX) * scale
                        val top = (element.y.toFloat() - viewport.originY) * scale
                        val width = element.width.toFloat() * scale
                        val height = element.height.toFloat() * scale
                        // A null rotation means 0. The rotation is applied around the element's
                        // own center, and everything drawn inside, badges included, turns with the
                        // element.
                        val rotation = (element.rotation ?: 0.0).toFloat()
                        val halfWidth = width / 2.0f
                        translate(left, top) {
                            rotate(rotation, Offset(halfWidth, height / 2.0f)) {
                                val measurer = arg4 as TextMeasurer
                                var label = element.label
                                when (element.kind()) {
                                    "table" -> drawFurniture(this, element, width, height, status, measurer, false)
                                    "room" -> {
                                        val colors = roomColors(status)
                                        drawRect(colors.fill, size = Size(width, height))
                                        // The border is 5% of the height, clamped to 2–8 px. A 100
                                        // px tall room gets a 5 px border, and a 20 px room is
                                        // raised to 2.
                                        val borderWidth = (height * 0.05f).coerceIn(2.0f, 8.0f)
                                        drawRect(colors.border, size = Size(width, height), style = Stroke(borderWidth))
                                        if (label != null) {
                                            // A blank label is treated as absent, so whitespace
                                            // never produces an empty text layout.
                                            if (label.isBlank()) {
                                                label = null
                                            }
                                            if (label != null) {
                                                // The size is 22% of the shorter side, clamped to
                                                // 12–28 px, then divided by density before being
                                                // given in sp. A 200 by 80 room gives 17.6 px.
                                                val fontSize = ((width.coerceAtMost(height) * 0.22f)
                                                    .coerceIn(12.0f, 28.0f) / density).sp
                                                val style = TextStyle(
                                                    color = colors.text,
                                                    fontSize = fontSize,
                                                    fontWeight = FontWeight.M
                                                )
                                                drawText(
                                                    measurer.measure(label, style),
                                                    topLeft = Offset(width * 0.06f, 0.08f * height)
                                                )
                                            }
                                        }
                                    }
                                    "bed" -> drawFurniture(this, element, width, height, status, measurer, true)
                                    else -> {
                                        // Only kitchen, wc and bar fall back to a default caption
                                        // when the label is null. Text elements use the label as
                                        // is, and the other kinds ignore it.
                                        val palette: Triple<Color, Color, String?> = when (element.kind()) {
                                            "entrance" -> Triple(Color(0xFFF0FDF4), Color(0xFF86EFAC), null)
                                            "stairs" -> Triple(Color(0xFFF1F5F9), Color(0xFF64748B), null)
                                            "window" -> Triple(Color(0xFFDBEAFE), Color(0xFF60A5FA), null)
                                            "kitchen" -> Triple(Color(0xFFFFE4E6), Color(0xFFFB7185), label ?: "Kitchen")
                                            "elevator" -> Triple(Color(0xFFE2E8F0), Color(0xFF475569), null)
                                            "wc" -> Triple(Color(0xFFEDE9FE), Color(0xFF8B5CF6), label ?: "WC")
                                            "bar" -> Triple(Color(0xFFFEF3C7), Color(0xFFD97706), label ?: "Bar")
                                            "door" -> Triple(Color(0xFFB45309), Color(0xFFB45309), null)
                                            "text" -> Triple(Color.g, Color.g, label)
                                            "wall" -> Triple(Color(0xFF334155), Color(0xFF334155), null)
                                            "plant" -> Triple(Color(0xFF86EFAC), Color(0xFF22C55E), null)
                                            else -> Triple(Color(0xFFF3F4F6), Color(0xFFD1D5DB), null)
                                        }
                                        val fillColor = palette.first
                                        val strokeColor = palette.second
                                        var caption = palette.third
                                        // Plants draw as an outlined oval, text elements draw no
                                        // shape at all, and walls and doors draw a fill without an
                                        // outline.
                                        if (element.kind() == "plant") {
                                            drawOval(fillColor, size = Size(width, height))
                                            val outlineWidth = (height * 0.06f).coerceIn(2.0f, 6.0f)
                                            drawOval(strokeColor, size = Size(width, height), style = Stroke(outlineWidth))
                                        } else if (element.kind() != "text") {
                                            drawRect(fillColor, size = Size(width, height))
                                            if (element.kind() != "wall" && element.kind() != "door") {
                                                // The outline is 5% of the height, clamped to 1.5–6
                                                // px.
                                                val outlineWidth = (height * 0.05f).coerceIn(1.5f, 6.0f)
                                                drawRect(strokeColor, size = Size(width, height), style = Stroke(outlineWidth))
                                            }
                                        }
                                        if (caption != null) {
                                            if (caption.isBlank()) {
                                                caption = null
                                            }
                                            if (caption != null) {
                                                // The caption size is 30% of the shorter side,
                                                // clamped to 11–22, and is passed to drawLabel as it
                                                // is.
                                                val fontSize = (width.coerceAtMost(height) * 0.3f).coerceIn(11.0f, 22.0f)
                                                drawLabel(this, measurer, caption, width, height, Color(0xFF475569), fontSize)
                                            }
                                        }
                                    }
                                }
                                // Owner, selection and waiter call markers are drawn only for
                                // kinds listed in FloorItemKinds.badgeKinds, whatever their state.
                                if (FloorItemKinds.badgeKinds.contains(element.kind())) {
                                    if (ownerName != null) {
                                        // The badge is centered 6 px inside the top-right corner,
                                        // so its 14 px circle overhangs the element's edges.
                                        val badgeCenter = Offset(width - 6.0f, 6.0f)
                                        // Stable hue derived from the owner's name.
                                        var hash = 0
                                        for (i in 0 until ownerName.length) {
                                            // The mask keeps the hash non-negative after overflow,
                                            // so the modulo below always gives a hue from 0 to
                                            // 359. For "Al", 65 becomes 65·31+108 = 2123, and 2123
                                            // % 360 gives a hue of 323.
                                            hash = (hash * 31 + ownerName[i].code) and 0x7fffffff
                                        }
                                        val hue = (hash % 360).toFloat()
                                        drawCircle(Color.hsv(hue, 0.62f, 0.55f), radius = 14.0f, center = badgeCenter)
                                        drawCircle(Color.d, radius = 14.0f, center = badgeCenter, style = Stroke(2.0f))
                                        // One-character names produce a single initial, and the
                                        // two characters are uppercased with the default locale.
                                        val initials = ownerName.take(2).uppercase()
                                        val initialsLayout = measurer.measure(
                                            initials,
                                            TextStyle(
                                                color = Color.d,
                                                fontSize = (11.0f / density).sp,
                                                fontWeight = FontWeight.M
                                            )
                                        )
                                        // The text is offset by half its measured size, which
                                        // centers it on the badge.
                                        drawText(
                                            initialsLayout,
                                            topLeft = Offset(
                                                badgeCenter.x - initialsLayout.size.width / 2.0f,
                                                badgeCenter.y - initialsLayout.size.height / 2.0f
                                            )
                                        )
                                    }
                                    if (selected) {
                                        // The selection mark sits just outside the bottom-left
                                        // corner. The three path points are fixed pixel offsets
                                        // from the circle's center, so the tick does not scale
                                        // with the element.
                                        val checkCenter = Offset(-6.0f, height + 6.0f)
                                        drawCircle(Color(0xFF16A34A), radius = 13.0f, center = checkCenter)
                                        drawCircle(Color.d, radius = 13.0f, center = checkCenter, style = Stroke(2.0f))
                                        val checkMark = Path()
                                        checkMark.moveTo(checkCenter.x - 5.0f, checkCenter.y)
                                        checkMark.lineTo(checkCenter.x - 1.0f, checkCenter.y + 4.5f)
                                        checkMark.lineTo(checkCenter.x + 6.0f, checkCenter.y - 5.0f)
                                        drawPath(
                                            checkMark,
                                            Color.d,
                                            style = Stroke(2.4f, cap = StrokeCap.Round, join = StrokeJoin.Round)
                                        )
                                    }
                                    if (status == TableStatus.WAITER_CALL) {
                                        // The waiter call marker is centered above the top edge at
                                        // mid-width, 14 px outside the element.
                                        val callCenter = Offset(halfWidth, -14.0f)
                                        drawCircle(Color(0xFFDC2626), radius = 12.0f, center = callCenter)
                                        drawCircle(Color.d, radius = 12.0f, center = callCenter, style = Stroke(2.0f))
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
