/*
 * Builds the composable pieces of a calendar event detail screen, in a form where each function
 * drives the Composer directly through restart groups, remembered slots and layout node creation.
 * eventDetail keeps a loaded flag, the event, its calendar and a menu flag in remembered state,
 * fills them from a launched effect keyed on the event id, and hands them to a menu and to
 * container slots. eventCard lays out one event as a scrolling column: a coloured header, then
 * optional rows, each drawn through iconLabelRow, with attendeesRow summing up attendees by
 * response. Vector icons are built on first use and kept in static fields. hideAccount and
 * createEventDetailIntent are plain helpers used outside composition.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.lorlanex.app.ui.EventDetailActivity;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;

/**
 * Abstract and never instantiated here; every member is static, so the class acts only as a
 * namespace for the functions and the shared field.
 */
public abstract class CalendarViewsKt {

    /**
     * One instance created when the class loads and shared by every reader of this field.
     */
    public static final EmptyState emptyState = new EmptyState();

    /**
     * Lays out a full-width row with the icon on the left, a gap of 16, then a column that takes
     * the rest of the width and runs content inside it. When bit 2 of flags is set, onClick is
     * ignored and the row cannot be clicked. Callers in this class pass flags 2 with a null
     * callback for plain rows, and flags 0 for the clickable location row. content's change bits
     * come only from the caller's changed value, which is 384 in every call shown.
     */
    public static final void iconLabelRow(ImageVector icon, Callback onClick, ContentSlot content, Composer composer, int changed, int flags) {
        composer.startRestartGroup(-1542379659);
        // 4 means icon differs from the previous composition and 2 that it is the same; the
        // caller's bits are merged in.
        int baseBits = changed | (composer.changed(icon) ? 4 : 2);
        // Nonzero when onClick was left at its default.
        int noCallback = flags & 2;
        int changedBits;
        Callback callback;
        if (noCallback != 0) {
            // Setting both onClick bits (16 and 32) means a defaulted callback can never by itself
            // make the skip check below fail.
            changedBits = baseBits | 0x30;
            callback = onClick;
        } else {
            callback = onClick;
            changedBits = baseBits | (composer.changedInstance(onClick) ? 32 : 16);
        }
        // 147 picks the force bit plus the low bit of each of the three parameters; 146 means all
        // three reported unchanged and no run is forced, which is the only case that skips the
        // body.
        if (composer.shouldExecute(changedBits & 1, (changedBits & 147) != 146)) {
            if (noCallback != 0) {
                // Overwrites the passed value, so a defaulted row is never clickable and the
                // restart block at the end also stores null.
                callback = null;
            }
            Modifier fillWidth = Sizes.FILL_MAX_WIDTH;
            Modifier.Companion emptyModifier = Modifier.Companion;
            // A click handler is added only for a non-null callback; otherwise the plain Modifier
            // is appended and only the full-width sizing remains.
            Modifier rowModifier = fillWidth.then(callback != null ? ComposeUtils.clickable(emptyModifier, false, null, callback, 15) : emptyModifier);
            RowMeasurePolicy rowPolicy = RowLayout.measurePolicy(Arrangements.START, Alignments.TOP, composer, 0);
            // Position key of this call in the composition, written into the node below.
            int hashKey1 = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalScope localsScope = composer.currentCompositionLocalScope();
            Modifier resolved = ComposeUtils.materialize(composer, rowModifier);
            NodeFactory factory = NodeSetters.CONSTRUCTOR;
            // On first composition a new layout node is created; on later passes the node already
            // in the tree is reused and only refreshed by the setters that follow.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
            NodeUpdater.set(composer, setMeasurePolicy, rowPolicy);
            NodeSetter setLocalsScope = NodeSetters.SET_LOCAL_SCOPE;
            NodeUpdater.set(composer, setLocalsScope, localsScope);
            NodeSetter setHashKey = NodeSetters.SET_KEY_HASH;
            NodeUpdater.setKeyHash(composer, hashKey1, setHashKey);
            NodeUpdate update = NodeSetters.UPDATE;
            NodeUpdater.apply(composer, update);
            NodeSetter setModifier = NodeSetters.SET_MODIFIER;
            NodeUpdater.set(composer, setModifier, resolved);

            // The icon is moved 2 down from the top, has no content description, and is tinted
            // with the value read from the tint composition local; changedBits & 14 forwards
            // icon's change bits.
            IconKt.icon(icon, null, Builders.padding(emptyModifier, 0.0f, 2.0f, 0.0f, 0.0f, 13), ((Tints) composer.consume(TintLocals.LOCAL_TINT)).tint, composer, (changedBits & 14) | 432, 0);
            SpacerKt.spacer(composer, Sizes.width(16.0f));
            // Weight 1 with fill true makes the column take all width left after the icon and the
            // spacer.
            SizeModifier fillWeight = new SizeModifier(1.0f, true);
            ColumnMeasurePolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0);
            int hashKey2 = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalScope localsScope2 = composer.currentCompositionLocalScope();
            Modifier resolved2 = ComposeUtils.materialize(composer, fillWeight);
            // Second node, nested inside the row, set up with the same steps and setters as the
            // row.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, setMeasurePolicy, columnPolicy);
            NodeUpdater.set(composer, setLocalsScope, localsScope2);
            NodeUpdater.setKeyHash(composer, hashKey2, setHashKey);
            NodeUpdater.apply(composer, update);
            NodeUpdater.set(composer, setModifier, resolved2);

            // content runs with ColumnScope as receiver, so it can use column-only modifiers; 54
            // is passed as its change bits.
            content.invoke(ColumnScopeInstance.INSTANCE, composer, 54);
            // The first call closes the column node and the second closes the row node, matching
            // the two startReusableNode calls in reverse order.
            composer.endGroup(true);
            composer.endGroup(true);
        } else {
            // Nothing changed and no run was forced, so the row emitted before is kept as it is.
            composer.skipToGroupEnd();
        }

        // endRestartGroup gives null when nothing in the body can trigger a recomposition;
        // otherwise the block stores the arguments so this function can be called again on its
        // own.
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new IconLabelRowBlock(icon, callback, content, changed, flags, (byte) 2);
        }
    }

    /**
     * Loads the event of eventId and its calendar and shows them in a container. An optional
     * menu offers the two hide actions and a dismiss entry.
     */
    public static final void eventDetail(String eventId, Callback onComplete, Composer composer, int changed) {
        composer.startRestartGroup(-1551601258);
        // Bits 4/2 track eventId and 32/16 track onComplete.
        int bits = (composer.changed(eventId) ? 4 : 2) | changed | (composer.changedInstance(onComplete) ? 32 : 16);
        // 19 is the force bit plus the low bits of eventId and onComplete; 18 means both
        // unchanged.
        if (composer.shouldExecute(bits & 1, (bits & 19) != 18)) {
            Context context = (Context) composer.consume(LocalContext.LOCAL_CONTEXT);
            // Source shared by the load effect and both menu actions; a new instance rebuilds
            // them.
            EventDetailSource source = StateFactoryHelper.sessionManager(context);
            // The four remembered slots below are read in a fixed order, and each rememberedValue
            // call moves to the next slot, so adding or reordering them would give states to the
            // wrong variables on the next recomposition.
            Object rememberedValue = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (rememberedValue == empty) {
                // Starts false and is passed to the load effect and to the content slot.
                rememberedValue = StateFactoryHelper.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(rememberedValue);
            }
            MutableState loaded = (MutableState) rememberedValue;

            rememberedValue = composer.rememberedValue();
            String agendaName = null;
            if (rememberedValue == empty) {
                // The event starts as null, so the first frames have no event and the menu cannot
                // be shown.
                rememberedValue = StateFactoryHelper.mutableStateOf(null);
                composer.updateRememberedValue(rememberedValue);
            }
            MutableState eventState = (MutableState) rememberedValue;

            rememberedValue = composer.rememberedValue();
            if (rememberedValue == empty) {
                // Calendar state, also null until filled.
                rememberedValue = StateFactoryHelper.mutableStateOf(null);
                composer.updateRememberedValue(rememberedValue);
            }
            MutableState agendasState = (MutableState) rememberedValue;

            rememberedValue = composer.rememberedValue();
            if (rememberedValue == empty) {
                // Menu visibility, false on first composition and kept across recompositions.
                rememberedValue = StateFactoryHelper.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(rememberedValue);
            }
            MutableState showMenu = (MutableState) rememberedValue;

            // (bits & 14) == 4 is true when eventId changed. The load effect is rebuilt when
            // either the id or the event source instance differs.
            boolean recompose = composer.changedInstance(source) | (bits & 14) == 4;
            rememberedValue = composer.rememberedValue();
            if (recompose || rememberedValue == empty) {
                // The effect gets the source, the id and the three states it fills.
                rememberedValue = new EventLoadEffect(source, eventId, eventState, agendasState, loaded, null);
                composer.updateRememberedValue(rememberedValue);
            }
            // The effect is keyed on eventId, so it restarts whenever the id changes and
            // keeps running across other recompositions.
            ComposeUtils.launchedEffect(composer, (ComposeFunction2) rememberedValue, eventId);

            // Reading the state during composition subscribes this function, so a later write of
            // the event causes a recomposition that sees it.
            AgendaEntity event = (AgendaEntity) eventState.getValue();

            // The menu actions need the event, so even with the flag set nothing is shown while
            // the event is null.
            if ((Boolean) showMenu.getValue() && event != null) {
                // Each branch opens a group with its own key, so the menu's remembered slots are
                // dropped or created cleanly when the branch switches; the empty else group keeps
                // the structure the same shape.
                composer.startGroup(-1314207127);
                CalendarEntity agenda = (CalendarEntity) agendasState.getValue();
                if (agenda != null) {
                    // agendaName stays null while the calendar is not loaded; hideMenu gets it
                    // either way.
                    agendaName = agenda.name;
                }

                // (bits & 112) == 32 means onComplete changed. Each action is rebuilt when the
                // context, callback, event or event source changes, so the action never holds a
                // stale one.
                recompose = composer.changedInstance(context)
                        | (bits & 112) == 32
                        | composer.changedInstance(event)
                        | composer.changedInstance(source);
                rememberedValue = composer.rememberedValue();
                Object onFinished;
                if (recompose || rememberedValue == empty) {
                    // Byte 0 selects one action variant and byte 1 the other; both get the same
                    // event, source, context and completion callback.
                    onFinished = new EventAction(event, source, context, onComplete, (byte) 0);
                    composer.updateRememberedValue(onFinished);
                } else {
                    onFinished = rememberedValue;
                }
                Callback onHideSeries = (Callback) onFinished;

                boolean recompose2 = composer.changedInstance(context)
                        | (bits & 112) == 32
                        | composer.changedInstance(event)
                        | composer.changedInstance(source);
                rememberedValue = composer.rememberedValue();
                Object onDismissed;
                if (recompose2 || rememberedValue == empty) {
                    onDismissed = new EventAction(event, source, context, onComplete, (byte) 1);
                    composer.updateRememberedValue(onDismissed);
                } else {
                    onDismissed = rememberedValue;
                }
                Callback onHideTitle = (Callback) onDismissed;

                rememberedValue = composer.rememberedValue();
                if (rememberedValue == empty) {
                    // Remembered without keys, since it only needs showMenu, whose object is
                    // itself remembered once and never replaced.
                    rememberedValue = new DismissLambda(showMenu, (byte) 7);
                    composer.updateRememberedValue(rememberedValue);
                }
                Callback onCancel = (Callback) rememberedValue;

                ListFactory.hideMenu(event, agendaName, onHideSeries, onHideTitle, onCancel, composer, 24576);
                composer.endGroup(false);
            } else {
                composer.startGroup(-1313927476);
                composer.endGroup(false);
            }

            // The first slot lambda gets onComplete, the event and the menu flag, the second the
            // event, the loaded flag and the calendar state; each is created with a fixed key so
            // it keeps its identity across recompositions.
            Containers.container(
                    null,
                    ListFactory.composableLambda(
                            -1139616166,
                            new ComposeLambda(onComplete, event, showMenu),
                            composer
                    ),
                    null,
                    null,
                    null,
                    0,
                    0L,
                    0L,
                    null,
                    ListFactory.composableLambda(
                            1010016549,
                            new SlotContent(event, loaded, agendasState, (byte) 0),
                            composer
                    ),
                    composer,
                    805306416,
                    509
            );
        } else {
            // Both parameters unchanged and no forced run, so the existing screen is kept.
            composer.skipToGroupEnd();
        }

        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Stores the arguments so a recomposition can rerun this function alone.
            scope.block = new EventDetailBlock(changed, eventId, onComplete);
        }
    }

    /**
     * Launches an update built from hideAction and context in the session's coroutine scope, shows
     * a long toast, then calls onRefresh. launch returns at once, so the toast and onRefresh run
     * without waiting for the coroutine to finish. accountEmail must be non-null, since concat is
     * called on it.
     */
    public static final void hideAccount(Context context, Callback onRefresh, String accountEmail, Mapper hideAction) {
        CoroutineBuilders.launch(StateFactoryHelper.sessionFor(context).scope, null, null, new HiddenAccountsUpdate(hideAction, context, null, (byte) 3), 3);

        // The fixed text is appended right after the email.
        Toast.makeText(context, accountEmail.concat(" masqué. Réaffichage depuis l'onglet Comptes de l'appli."), Toast.LENGTH_LONG).show();

        // Runs straight after the launch, not when the update completes.
        onRefresh.invoke();
    }

    /**
     * Renders one event as a vertically scrolling column: a header with a colour swatch and title,
     * a date and time row, optional location, calendar, attendee and notes rows, and a text
     * button. Bits 4/2, 32/16 and 256/128 of changed track event, agenda and modifier.
     */
    public static final void eventCard(AgendaEntity event, CalendarEntity agenda, Modifier modifier, Composer composer, int changed) {
        composer.startRestartGroup(-800514124);
        int bits = changed | (composer.changedInstance(event) ? 4 : 2) | (composer.changed(agenda) ? 32 : 16) | (composer.changed(modifier) ? 256 : 128);
        // 147 masks the force bit and the low bit of each of the three parameters; 146 means all
        // unchanged, the only case that skips.
        if (composer.shouldExecute(bits & 1, (bits & 147) != 146)) {
            Context context = (Context) composer.consume(LocalContext.LOCAL_CONTEXT);
            DateTimeFormatter formatter = DateFormats.DATE_FORMATTER;
            // The device's current zone, read on every run of the body, is used for timed events;
            // all-day dates go through allDayDate without it.
            ZoneId zone = ZoneId.systemDefault();
            List attendees = event.attendees;
            long end = event.end;
            boolean allDay = event.allDay;
            long start = event.start;
            TextPair labels;
            // labels.first holds the date line and labels.second the time line.
            if (allDay) {
                // The end of an all-day event is exclusive, so the last day is the one before it.
                LocalDate startDate = DateConversions.allDayDate(start);
                // The end of an all-day range is exclusive, so one day is taken off to get the
                // last day shown.
                LocalDate lastDate = DateConversions.allDayDate(end).minusDays(1L);
                int comparison = lastDate.compareTo(startDate);
                String dateText = DateFormats.formatDate(startDate);
                // Start on day 3 with end on day 5 gives a last day of 4, comparison above 0, and
                // the text becomes start → last; an end on day 4 gives a last day of 3, equal to
                // the start, and only the start date is shown.
                if (comparison > 0) {
                    // The second date is lowercased with the locale-neutral rules of Locale.ROOT.
                    String lastText = DateFormats.formatDate(lastDate).toLowerCase(Locale.ROOT);
                    dateText = new StringBuilder(dateText).append(" \u2192 ").append(lastText).toString();
                }
                // All-day events get a fixed all-day text instead of times.
                labels = new TextPair(dateText, "Toute la journ\u00e9e");
            } else {
                LocalDate startDate = DateConversions.toLocalDate(start, zone);
                // One unit is taken from the exclusive end, so an event that ends exactly at
                // midnight is placed on the day before and stays a single-day event.
                LocalDate lastDate = DateConversions.toLocalDate(end - 1L, zone);
                // Zero-length or inverted ranges show only the start time; lastDate is not used in
                // this case.
                if (end <= start) {
                    String dateText = DateFormats.formatDate(startDate);
                    String timeText = DateFormats.formatTime(start, zone);
                    labels = new TextPair(dateText, timeText);
                } else if (lastDate.compareTo(startDate) > 0) {
                    String firstText = DateFormats.formatDate(startDate);
                    String lastText = DateFormats.formatDate(lastDate).toLowerCase(Locale.ROOT);
                    String dateText = new StringBuilder(firstText).append(" \u2192 ").append(lastText).toString();
                    String timeText = StringUtils.concat(DateFormats.formatTime(start, zone), " \u2192 ", DateFormats.formatTime(end, zone));
                    labels = new TextPair(dateText, timeText);
                } else {
                    String dateText = DateFormats.formatDate(startDate);
                    String timeText = StringUtils.concat(DateFormats.formatTime(start, zone), " \u2013 ", DateFormats.formatTime(end, zone));
                    labels = new TextPair(dateText, timeText);
                }
            }
            String dateTimeLabel = (String) labels.first;
            String timeRange = (String) labels.second;

            // The caller's modifier comes first, then full size, vertical scrolling with a
            // remembered scroll state, then padding of 24 and 8 on the two axes.
            Modifier cardModifier = Builders.symmetricPadding(UiFunctions.verticalScroll(modifier.then(Sizes.FILL_MAX_SIZE), UiFunctions.rememberScrollState(composer)), 24.0f, 8.0f);
            // Children of the column are spaced 20 apart.
            ColumnMeasurePolicy columnPolicy = ColumnLayout.measurePolicy(new SpacedArrangement(20.0f, new SpacingAlignment((byte) 0)), Alignments.START, composer, 6);
            int hashKey1 = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalScope localsScope = composer.currentCompositionLocalScope();
            Modifier resolved = ComposeUtils.materialize(composer, cardModifier);
            NodeFactory factory = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
            NodeUpdater.set(composer, setMeasurePolicy, columnPolicy);
            NodeSetter setLocalsScope = NodeSetters.SET_LOCAL_SCOPE;
            NodeUpdater.set(composer, setLocalsScope, localsScope);
            NodeSetter setHashKey = NodeSetters.SET_KEY_HASH;
            NodeUpdater.setKeyHash(composer, hashKey1, setHashKey);
            NodeUpdate update = NodeSetters.UPDATE;
            NodeUpdater.apply(composer, update);
            NodeSetter setModifier = NodeSetters.SET_MODIFIER;
            NodeUpdater.set(composer, setModifier, resolved);

            // Header row holding the colour swatch, a spacer of 18 and the title.
            RowMeasurePolicy rowPolicy = RowLayout.measurePolicy(Arrangements.START, Alignments.TOP, composer, 0);
            int hashKey2 = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalScope localsScope2 = composer.currentCompositionLocalScope();
            Modifier.Companion emptyModifier = Modifier.Companion;
            Modifier resolved2 = ComposeUtils.materialize(composer, emptyModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, setMeasurePolicy, rowPolicy);
            NodeUpdater.set(composer, setLocalsScope, localsScope2);
            NodeUpdater.setKeyHash(composer, hashKey2, setHashKey);
            NodeUpdater.apply(composer, update);
            NodeUpdater.set(composer, setModifier, resolved2);

            // Swatch of size 18, moved 8 down, with rounded corners of 4; OR with 0xff000000 sets
            // the alpha byte to full, so a stored 0x3366CC is drawn as 0xFF3366CC and always
            // opaque.
            CardKt.card(StateFactory.background(Clips.clip(Sizes.size(Builders.padding(emptyModifier, 0.0f, 8.0f, 0.0f, 0.0f, 13), 18.0f), Dimens.rounded(4.0f)),
                    UiFunctions.color(event.color | 0xff000000), ComposeUtils.RECTANGLE_SHAPE), composer, 0);
            SpacerKt.spacer(composer, Sizes.width(18.0f));
            Containers.textContainer(null, ListFactory.composableLambda(-524583695, new TitleLambda(event, (byte) 0), composer), composer, 48);
            // Closes the header row; the rows that follow are children of the outer column.
            composer.endGroup(true);

            // Built on first use and saved in the static field, so later compositions reuse the
            // same ImageVector.
            ImageVector scheduleIcon = SpacerKt.scheduleIcon;
            if (scheduleIcon == null) {
                ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.Schedule", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                SolidColor solidColor = new SolidColor(Colors.DEFAULT);
                PathBuilder path = new PathBuilder((byte) 0);
                path.moveTo(11.99f, 2.0f);
                path.curveTo(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
                path.reflectiveCurveToRelative(4.47f, 10.0f, 9.99f, 10.0f);
                path.curveTo(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f);
                path.reflectiveCurveTo(17.52f, 2.0f, 11.99f, 2.0f);
                path.close();
                path.moveTo(12.0f, 20.0f);
                path.curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f);
                path.reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f);
                path.reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f);
                path.reflectiveCurveToRelative(-3.58f, 8.0f, -8.0f, 8.0f);
                path.close();
                path.moveTo(12.5f, 7.0f);
                path.lineTo(11.0f, 7.0f);
                path.verticalLineToRelative(6.0f);
                path.lineToRelative(5.25f, 3.15f);
                path.lineToRelative(0.75f, -1.23f);
                path.lineToRelative(-4.5f, -2.67f);
                path.close();
                ImageVectorBuilder.addPath(builder, path.nodes, solidColor);
                scheduleIcon = builder.build();
                SpacerKt.scheduleIcon = scheduleIcon;
            }
            // Not clickable (flags 2, null callback); the label slot gets both date texts and the
            // event.
            iconLabelRow(scheduleIcon, null, ListFactory.composableLambda(677022198, new DateLabelBlock(dateTimeLabel, timeRange, event), composer), composer, 384, 2);
            String location = event.location;
            Object empty = Composer.Empty;
            // Each optional row opens one of two groups with distinct keys, so switching between
            // present and absent keeps the remembered slots aligned.
            if (location == null) {
                composer.startGroup(1037024943);
                composer.endGroup(false);
            } else {
                composer.startGroup(1037024944);
                // Same lazy caching as the schedule icon, in its own static field.
                ImageVector mapPinIcon = PlaceIconHolder.icon;
                if (mapPinIcon == null) {
                    ImageVectorBuilder builder1 = new ImageVectorBuilder("Outlined.Place", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                    SolidColor solidColor1 = new SolidColor(Colors.DEFAULT);
                    PathBuilder path1 = new PathBuilder((byte) 0);
                    path1.moveTo(12.0f, 12.0f);
                    path1.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f);
                    path1.reflectiveCurveToRelative(0.9f, -2.0f, 2.0f, -2.0f);
                    path1.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f);
                    path1.reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f);
                    path1.close();
                    path1.moveTo(18.0f, 10.2f);
                    path1.curveTo(18.0f, 6.57f, 15.35f, 4.0f, 12.0f, 4.0f);
                    path1.reflectiveCurveToRelative(-6.0f, 2.57f, -6.0f, 6.2f);
                    path1.curveToRelative(0.0f, 2.34f, 1.95f, 5.44f, 6.0f, 9.14f);
                    path1.curveToRelative(4.05f, -3.7f, 6.0f, -6.8f, 6.0f, -9.14f);
                    path1.close();
                    path1.moveTo(12.0f, 2.0f);
                    path1.curveToRelative(4.2f, 0.0f, 8.0f, 3.22f, 8.0f, 8.2f);
                    path1.curveToRelative(0.0f, 3.32f, -2.67f, 7.25f, -8.0f, 11.8f);
                    path1.curveToRelative(-5.33f, -4.55f, -8.0f, -8.48f, -8.0f, -11.8f);
                    path1.curveTo(4.0f, 5.22f, 7.8f, 2.0f, 12.0f, 2.0f);
                    path1.close();
                    ImageVectorBuilder.addPath(builder1, path1.nodes, solidColor1);
                    mapPinIcon = builder1.build();
                    PlaceIconHolder.icon = mapPinIcon;
                }
                // Rebuilt when context or location changes, so the click never uses an old
                // location.
                boolean shouldRecompose = composer.changedInstance(context) | composer.changed(location);
                Object callbackValue = composer.rememberedValue();
                if (shouldRecompose || callbackValue == empty) {
                    callbackValue = new PlaceClick(context, location, (byte) 0);
                    composer.updateRememberedValue(callbackValue);
                }
                // The only clickable row in the card: flags 0 keeps the callback.
                iconLabelRow(mapPinIcon, (Callback) callbackValue, ListFactory.composableLambda(-634448416, new TextLabel(location, (byte) 2), composer), composer, 384, 0);
                composer.endGroup(false);
            }
            // The calendar row is shown only when a calendar was given.
            if (agenda != null) {
                composer.startGroup(1037286987);
                ImageVector calendarIcon = StateFactory.calendarMonthIcon;
                if (calendarIcon == null) {
                    ImageVectorBuilder builder2 = new ImageVectorBuilder("Outlined.CalendarMonth", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                    SolidColor solidColor2 = new SolidColor(Colors.DEFAULT);
                    PathBuilder path2 = new PathBuilder((byte) 0);
                    path2.moveTo(19.0f, 4.0f);
                    path2.horizontalLineToRelative(-1.0f);
                    path2.verticalLineTo(2.0f);
                    path2.horizontalLineToRelative(-2.0f);
                    path2.verticalLineToRelative(2.0f);
                    path2.horizontalLineTo(8.0f);
                    path2.verticalLineTo(2.0f);
                    path2.horizontalLineTo(6.0f);
                    path2.verticalLineToRelative(2.0f);
                    path2.horizontalLineTo(5.0f);
                    path2.curveTo(3.89f, 4.0f, 3.01f, 4.9f, 3.01f, 6.0f);
                    path2.lineTo(3.0f, 20.0f);
                    path2.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f);
                    path2.horizontalLineToRelative(14.0f);
                    path2.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                    path2.verticalLineTo(6.0f);
                    path2.curveTo(21.0f, 4.9f, 20.1f, 4.0f, 19.0f, 4.0f);
                    path2.close();
                    path2.moveTo(19.0f, 20.0f);
                    path2.horizontalLineTo(5.0f);
                    path2.verticalLineTo(10.0f);
                    path2.horizontalLineToRelative(14.0f);
                    path2.verticalLineTo(20.0f);
                    path2.close();
                    path2.moveTo(19.0f, 8.0f);
                    path2.horizontalLineTo(5.0f);
                    path2.verticalLineTo(6.0f);
                    path2.horizontalLineToRelative(14.0f);
                    path2.verticalLineTo(8.0f);
                    path2.close();
                    path2.moveTo(9.0f, 14.0f);
                    path2.horizontalLineTo(7.0f);
                    path2.verticalLineToRelative(-2.0f);
                    path2.horizontalLineToRelative(2.0f);
                    path2.verticalLineTo(14.0f);
                    path2.close();
                    path2.moveTo(13.0f, 14.0f);
                    path2.horizontalLineToRelative(-2.0f);
                    path2.verticalLineToRelative(-2.0f);
                    path2.horizontalLineToRelative(2.0f);
                    path2.verticalLineTo(14.0f);
                    path2.close();
                    path2.moveTo(17.0f, 14.0f);
                    path2.horizontalLineToRelative(-2.0f);
                    path2.verticalLineToRelative(-2.0f);
                    path2.horizontalLineToRelative(2.0f);
                    path2.verticalLineTo(14.0f);
                    path2.close();
                    path2.moveTo(9.0f, 18.0f);
                    path2.horizontalLineTo(7.0f);
                    path2.verticalLineToRelative(-2.0f);
                    path2.horizontalLineToRelative(2.0f);
                    path2.verticalLineTo(18.0f);
                    path2.close();
                    path2.moveTo(13.0f, 18.0f);
                    path2.horizontalLineToRelative(-2.0f);
                    path2.verticalLineToRelative(-2.0f);
                    path2.horizontalLineToRelative(2.0f);
                    path2.verticalLineTo(18.0f);
                    path2.close();
                    path2.moveTo(17.0f, 18.0f);
                    path2.horizontalLineToRelative(-2.0f);
                    path2.verticalLineToRelative(-2.0f);
                    path2.horizontalLineToRelative(2.0f);
                    path2.verticalLineTo(18.0f);
                    path2.close();
                    ImageVectorBuilder.addPath(builder2, path2.nodes, solidColor2);
                    calendarIcon = builder2.build();
                    StateFactory.calendarMonthIcon = calendarIcon;
                }
                iconLabelRow(calendarIcon, null, ListFactory.composableLambda(-270146479, new AgendaLabel(agenda, (byte) 0), composer), composer, 384, 2);
                composer.endGroup(false);
            } else {
                composer.startGroup(1037668504);
                composer.endGroup(false);
            }
            // Shown only with two or more attendees; zero or one gives an empty group.
            if (attendees.size() > 1) {
                composer.startGroup(587665889);
                attendeesRow(attendees, composer, 0);
            } else {
                composer.startGroup(1037795480);
            }
            // One endGroup serves both branches, since each opened exactly one group.
            composer.endGroup(false);
            String description = event.notes;
            // The notes row appears only for non-null notes.
            if (description == null) {
                composer.startGroup(1037826665);
                composer.endGroup(false);
            } else {
                composer.startGroup(1037826666);
                ImageVector notesIcon = NotesIconHolder.icon;
                if (notesIcon == null) {
                    ImageVectorBuilder builder3 = new ImageVectorBuilder("AutoMirrored.Outlined.Notes", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                    SolidColor solidColor3 = new SolidColor(Colors.DEFAULT);
                    PathBuilder path3 = new PathBuilder((byte) 0);
                    path3.moveTo(21.0f, 11.01f);
                    path3.lineTo(3.0f, 11.0f);
                    path3.verticalLineToRelative(2.0f);
                    path3.horizontalLineToRelative(18.0f);
                    path3.close();
                    path3.moveTo(3.0f, 16.0f);
                    path3.horizontalLineToRelative(12.0f);
                    path3.verticalLineToRelative(2.0f);
                    path3.horizontalLineTo(3.0f);
                    path3.close();
                    path3.moveTo(21.0f, 6.0f);
                    path3.horizontalLineTo(3.0f);
                    path3.verticalLineToRelative(2.01f);
                    path3.lineTo(21.0f, 8.0f);
                    path3.close();
                    ImageVectorBuilder.addPath(builder3, path3.nodes, solidColor3);
                    notesIcon = builder3.build();
                    NotesIconHolder.icon = notesIcon;
                }
                iconLabelRow(notesIcon, null, ListFactory.composableLambda(1695933847, new TextLabel(description, (byte) 1), composer), composer, 384, 2);
                composer.endGroup(false);
            }
            // Rebuilt when context or event changes, so the button never acts on an old event.
            boolean shouldRecompose2 = composer.changedInstance(context) | composer.changedInstance(event);
            Object callbackValue2 = composer.rememberedValue();
            if (shouldRecompose2 || callbackValue2 == empty) {
                callbackValue2 = new OpenEventLambda(context, event, (byte) 12);
                composer.updateRememberedValue(callbackValue2);
            }
            // Text button padded on one side only, labelled by a slot that sees the calendar and
            // the event.
            Buttons.textButton((Callback) callbackValue2, Builders.padding(emptyModifier, 0.0f, 0.0f, 0.0f, 16.0f, 7), false, null, null, null, null,
                    ListFactory.composableLambda(-1351681124, new OpenButtonLabel(agenda, event, (byte) 3), composer), composer, 805306416, 508);
            // Closes the outer column.
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        // Same restart handling as in the other functions, with this function's arguments stored
        // in the block.
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ComposeLambda(event, agenda, modifier, changed, (byte) 4);
        }
    }

    /**
     * Shows attendees beside a group icon: the label slot gets the raw list, a count per response
     * status, a sorted copy, an expanded flag and the context. Only attendees is tracked (bits
     * 4/2); 3 masks the force bit and its low bit, so 2 means unchanged and the body is skipped.
     */
    public static final void attendeesRow(List attendees, Composer composer, int changed) {
        composer.startRestartGroup(2118254613);
        int bits = (composer.changedInstance(attendees) ? 4 : 2) | changed;
        if (composer.shouldExecute(bits & 1, (bits & 3) != 2)) {
            Context context = (Context) composer.consume(LocalContext.LOCAL_CONTEXT);
            Object expandedValue = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (expandedValue == empty) {
                // Expanded flag, false at first and kept across recompositions.
                expandedValue = StateFactoryHelper.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(expandedValue);
            }
            MutableState expanded = (MutableState) expandedValue;
            Object firstValue = composer.rememberedValue();
            if (firstValue == empty) {
                // Each selector is remembered once without keys, so the same instances reach the
                // comparator on every pass.
                firstValue = new AttendeeSelector((byte) 10);
                composer.updateRememberedValue(firstValue);
            }
            Mapper firstSelector = (Mapper) firstValue;
            Object secondValue = composer.rememberedValue();
            if (secondValue == empty) {
                secondValue = new AttendeeSelector((byte) 11);
                composer.updateRememberedValue(secondValue);
            }
            Mapper secondSelector = (Mapper) secondValue;
            Object thirdValue = composer.rememberedValue();
            if (thirdValue == empty) {
                thirdValue = new AttendeeSelector((byte) 12);
                composer.updateRememberedValue(thirdValue);
            }
            // sortedWith returns a new list sorted by the comparator built from the three
            // selectors, and leaves attendees in its own order for the counting below.
            List sortedAttendees = CollectionsKt.sortedWith(attendees, StateFactory.comparator(firstSelector, secondSelector, (Mapper) thirdValue));

            // Number of attendees for each response status.
            LinkedHashMap statusCounts = new LinkedHashMap<>();
            // Counted on every run of the body; nothing here is remembered.
            Iterator iterator = attendees.iterator();
            while (iterator.hasNext()) {
                ResponseStatus status = ((Attendee) iterator.next()).response;
                Object current = statusCounts.get(status);
                // A status seen for the first time gets a new counter; a null status is also a
                // valid key in a LinkedHashMap.
                if (current == null && !statusCounts.containsKey(status)) {
                    current = new CounterRef();
                }
                CounterRef counter = (CounterRef) current;
                counter.count++;
                // put keeps a key where it was first inserted, so statuses appear in first-seen
                // order: statuses A, B, A end as {A=2, B=1}.
                statusCounts.put(status, counter);
            }
            // Second pass replaces each counter with its boxed count, so the label slot sees plain
            // numbers; setValue on an entry does not change the order.
            for (Map.Entry entry : (Set<Map.Entry>) statusCounts.entrySet()) {
                entry.setValue(((CounterRef) entry.getValue()).count);
            }

            // Same lazy caching as the other icons.
            ImageVector groupIcon = GroupIconHolder.icon;
            if (groupIcon == null) {
                ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.Group", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                SolidColor solidColor = new SolidColor(Colors.DEFAULT);
                PathBuilder path = new PathBuilder((byte) 0);
                path.moveTo(9.0f, 13.75f);
                path.curveToRelative(-2.34f, 0.0f, -7.0f, 1.17f, -7.0f, 3.5f);
                path.lineTo(2.0f, 19.0f);
                path.horizontalLineToRelative(14.0f);
                path.verticalLineToRelative(-1.75f);
                path.curveToRelative(0.0f, -2.33f, -4.66f, -3.5f, -7.0f, -3.5f);
                path.close();
                path.moveTo(4.34f, 17.0f);
                path.curveToRelative(0.84f, -0.58f, 2.87f, -1.25f, 4.66f, -1.25f);
                path.reflectiveCurveToRelative(3.82f, 0.67f, 4.66f, 1.25f);
                path.lineTo(4.34f, 17.0f);
                path.close();
                path.moveTo(9.0f, 12.0f);
                path.curveToRelative(1.93f, 0.0f, 3.5f, -1.57f, 3.5f, -3.5f);
                path.reflectiveCurveTo(10.93f, 5.0f, 9.0f, 5.0f);
                path.reflectiveCurveTo(5.5f, 6.57f, 5.5f, 8.5f);
                path.reflectiveCurveTo(7.07f, 12.0f, 9.0f, 12.0f);
                path.close();
                path.moveTo(9.0f, 7.0f);
                path.curveToRelative(0.83f, 0.0f, 1.5f, 0.67f, 1.5f, 1.5f);
                path.reflectiveCurveTo(9.83f, 10.0f, 9.0f, 10.0f);
                path.reflectiveCurveToRelative(-1.5f, -0.67f, -1.5f, -1.5f);
                path.reflectiveCurveTo(8.17f, 7.0f, 9.0f, 7.0f);
                path.close();
                path.moveTo(16.04f, 13.81f);
                path.curveToRelative(1.16f, 0.84f, 1.96f, 1.96f, 1.96f, 3.44f);
                path.lineTo(18.0f, 19.0f);
                path.horizontalLineToRelative(4.0f);
                path.verticalLineToRelative(-1.75f);
                path.curveToRelative(0.0f, -2.02f, -3.5f, -3.17f, -5.96f, -3.44f);
                path.close();
                path.moveTo(15.0f, 12.0f);
                path.curveToRelative(1.93f, 0.0f, 3.5f, -1.57f, 3.5f, -3.5f);
                path.reflectiveCurveTo(16.93f, 5.0f, 15.0f, 5.0f);
                path.curveToRelative(-0.54f, 0.0f, -1.04f, 0.13f, -1.5f, 0.35f);
                path.curveToRelative(0.63f, 0.89f, 1.0f, 1.98f, 1.0f, 3.15f);
                path.reflectiveCurveToRelative(-0.37f, 2.26f, -1.0f, 3.15f);
                path.curveToRelative(0.46f, 0.22f, 0.96f, 0.35f, 1.5f, 0.35f);
                path.close();
                ImageVectorBuilder.addPath(builder, path.nodes, solidColor);
                groupIcon = builder.build();
                GroupIconHolder.icon = groupIcon;
            }
            // Not clickable; the label slot receives everything computed above.
            iconLabelRow(groupIcon, null, ListFactory.composableLambda(-1657794871, new InvitationListContent(attendees, statusCounts, sortedAttendees, expanded, context), composer), composer, 384, 2);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Stores changed and attendees so a recomposition can rerun this function alone.
            scope.block = new AttendeesBlock(changed, attendees);
        }
    }

    /**
     * Builds an intent for EventDetailActivity whose data URI has the custom scheme, the authority
     * event and one path segment equal to event.name, which is also put in the id extra.
     * appendPath encodes the segment, so a name such as a/b becomes a%2Fb and stays one segment.
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
     */
    public static final Intent createEventDetailIntent(Context context, AgendaEntity event) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        Uri.Builder builder = new Uri.Builder().scheme("lorlanex").authority("event");
        String id = event.name;
        return intent.setData(builder.appendPath(id).build()).putExtra("id", id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
