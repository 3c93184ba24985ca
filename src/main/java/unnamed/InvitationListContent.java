/*
 * Builds Compose content whose branch is chosen by the kind byte. Kind 0 draws an invitation
 * summary: a guest count, per-response tallies and an attendee list that can be cut short. Kind 1
 * draws one day cell per date in items. Any other kind walks items as a list of date lists and
 * wraps each inner list in a new kind-1 instance. The two constructors put differently typed
 * values into the same Object fields, and c casts them back by kind, so the constructor used and
 * the kind must agree.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;

/**
 * c is the only override and does all the work; every field is final and is set once by a
 * constructor.
 */
public final class InvitationListContent implements eq0 {
    // Selects which content variant c() renders.
    public final byte kind;
    /**
     * For kind 0 only its size is read, as the guest count; for kind 1 it holds LocalDate values;
     * for any other kind it must be an ArrayList whose elements are Lists, or the cast in c fails.
     */
    public final List items;
    /**
     * Along with owner, state and context, this slot holds per-kind data: kind 0 stores the status
     * counts, the attendees, the expanded-flag holder and an Android Context, while the other
     * constructor stores a tk1, the widget, a LocalDate and the events map.
     */
    public final Object dataSource;
    public final Object owner;
    public final Object state;
    public final Object context;

    /**
     * Always sets kind 0, so instances built here take the invitation branch of c.
     */
    public InvitationListContent(List items, Map statusCounts, List attendees, MutableState expandedState, Context context) {
        this.kind = (byte) 0;
        this.items = items;
        this.dataSource = statusCounts;
        this.owner = attendees;
        this.state = expandedState;
        this.context = context;
    }

    @Override
    public final Object c(Object receiver, Object composerArg, Object changedArg) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object contextValue = this.context;
        Object stateValue = this.state;
        Object dataSourceValue = this.dataSource;
        Object ownerValue = this.owner;
        List list = this.items;
        switch (kind) {
            case 0: {
                Map map = (Map) dataSourceValue;
                List attendees = (List) ownerValue;
                MutableState expandedState = (MutableState) stateValue;
                Context context = (Context) contextValue;
                jw scope = (jw) receiver;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                scope.getClass();
                // The second argument is false only when the bits under mask 0x11 are exactly 16:
                // changed = 16 gives false, while 17 or 0 gives true.
                if (composer.O(intValue & 1, (intValue & 0x11) != 16)) {
                    // The count comes from items, not from attendees, so the two lists can differ
                    // in length.
                    TextKit.text(list.size() + " invités", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((z13) composer.j(b23.a)).j, composer, 0, 0, 131070);
                    // A status missing from the map yields null instead of a text, e.g.
                    // {ACCEPTED=3, DECLINED=1} gives "3 oui", null, null, "1 non" before the four
                    // are passed on with the " · " separator.
                    Number number = (Integer) map.get(ResponseStatus.ACCEPTED);
                    String acceptedText = number != null ? number.intValue() + " oui" : null;
                    Number number2 = (Integer) map.get(ResponseStatus.TENTATIVE);
                    String tentativeText = number2 != null ? number2.intValue() + " peut-être" : null;
                    Number number3 = (Integer) map.get(ResponseStatus.PENDING);
                    String pendingText = number3 != null ? number3.intValue() + " en attente" : null;
                    Number number4 = (Integer) map.get(ResponseStatus.DECLINED);
                    TextKit.text(gv.o0(yi.a0(new String[]{acceptedText, tentativeText, pendingText, number4 != null ? number4.intValue() + " non" : null}), " · ", null, null, null, 62), null, ((uv) composer.j(wv.a)).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((z13) composer.j(b23.a)).k, composer, 0, 0, 131066);
                    boolean expanded = ((Boolean) expandedState.getValue()).booleanValue();
                    List shownAttendees = attendees;
                    // Shortening happens only while collapsed and above 12 attendees, e.g. 15
                    // collapsed attendees are cut to the gv.y0 result for 10, while exactly 12 are
                    // all shown.
                    if (!expanded && attendees.size() > 12) {
                        shownAttendees = gv.y0(attendees, 10);
                    }
                    composer.Y(292017038);
                    Iterator it = shownAttendees.iterator();
                    while (it.hasNext()) {
                        Attendee attendee = (Attendee) it.next();
                        ak1 padded = w01.H(vj2.a, 0.0f, 8.0f, 0.0f, 0.0f, 13);
                        String email = attendee.email;
                        ResponseStatus responseStatus = attendee.response;
                        boolean organizer = attendee.organizer;
                        String name = attendee.name;
                        ak1 companion = xj1.a;
                        // Only attendees with an email get a click modifier; without one the row
                        // keeps the plain companion modifier.
                        if (email != null) {
                            composer.Y(-1443868637);
                            boolean changed = composer.h(context) | composer.f(attendee);
                            Object rememberedValue = composer.L();
                            // A new ContextClickAction is built only when either change check on
                            // context or attendee is true or the stored slot is Composer.Empty;
                            // otherwise the earlier instance is reused.
                            if (changed || rememberedValue == Composer.Empty) {
                                rememberedValue = new ContextClickAction(context, attendee, (byte) 13);
                                composer.j0(rememberedValue);
                            }
                            companion = wb3.z(companion, false, null, (op0) rememberedValue, 15);
                        } else {
                            composer.Y(-1443866422);
                        }
                        composer.p(false);
                        ak1 then = padded.e(companion);
                        hw measurePolicy = fw.a(w7.g, w42.s, composer, 0);
                        int compositeKeyHash = Long.hashCode(composer.T);
                        gy1 currentCompositionLocalScope = composer.l();
                        ak1 materialize = wb3.X(composer, then);
                        bz.d.getClass();
                        NodeFactory factory = ComposeNodes.factory;
                        composer.c0();
                        if (composer.S) {
                            composer.k(factory);
                        } else {
                            composer.m0();
                        }
                        // The node is set up in a fixed order: measure policy, then locals, then
                        // the key hash with its check, and the modifier last.
                        Updater.set(composer, ComposeNodes.setMeasurePolicy, measurePolicy);
                        Updater.set(composer, ComposeNodes.setLocals, currentCompositionLocalScope);
                        Updater.update(composer, compositeKeyHash, ComposeNodes.setKeyHash);
                        Updater.runCheck(composer, ComposeNodes.keyHashCheck);
                        Updater.set(composer, ComposeNodes.setModifier, materialize);
                        // Falls back from name to email to "Invité", e.g. name null with email
                        // present shows the email as the title.
                        String displayName = name == null ? email == null ? "Invité" : email : name;
                        df0 typographyKey = b23.a;
                        TextKit.text(displayName, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((z13) composer.j(typographyKey)).k, composer, 0, 0, 131070);
                        // The email becomes a subtitle only when a name took the title, so it is
                        // never shown twice in one row.
                        String subtitle = name != null ? email : null;
                        String statusText;
                        // An organizer is labelled "Organisateur" whatever its response status.
                        if (organizer) {
                            statusText = "Organisateur";
                        } else {
                            switch (responseStatus.ordinal()) {
                                case 0:
                                    statusText = "Accepté";
                                    break;
                                case 1:
                                    statusText = "Peut-être";
                                    break;
                                case 2:
                                    statusText = "En attente";
                                    break;
                                case 3:
                                    statusText = "Refusé";
                                    break;
                                // Ordinals 0 to 3 cover the four labels; any other value calls
                                // Errors.noWhenBranchMatched and returns null from c.
                                default:
                                    Errors.noWhenBranchMatched();
                                    return null;
                            }
                        }
                        long color;
                        // Only a declined non-organizer takes color field w; organizers and every
                        // other status use field s, matching the tally line.
                        if (responseStatus == ResponseStatus.DECLINED && !organizer) {
                            composer.Y(-1654427439);
                            color = ((uv) composer.j(wv.a)).w;
                            composer.p(false);
                        } else {
                            composer.Y(-1654425924);
                            color = ((uv) composer.j(wv.a)).s;
                            composer.p(false);
                        }
                        // Subtitle, status label and "facultatif" for optional attendees are
                        // passed on with " · ", as with the tallies.
                        TextKit.text(gv.o0(yi.a0(new String[]{subtitle, statusText, attendee.optional ? "facultatif" : null}), " · ", null, null, null, 62), null, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((z13) composer.j(typographyKey)).l, composer, 0, 0, 131066);
                        composer.p(true);
                    }
                    composer.p(false);
                    // The "more" control appears only when the list was shortened, and
                    // MoreAttendeesLabel receives both lists to build its text.
                    if (shownAttendees.size() < attendees.size()) {
                        composer.Y(463466858);
                        Object rememberedValue2 = composer.L();
                        // No change check is used here, so the StateClickAction is built only when
                        // the slot is Composer.Empty and is kept after that.
                        if (rememberedValue2 == Composer.Empty) {
                            rememberedValue2 = new StateClickAction(expandedState, (byte) 6);
                            composer.j0(rememberedValue2);
                        }
                        u82.L((op0) rememberedValue2, null, false, null, null, null, a41.T(-1796449247, new MoreAttendeesLabel(attendees, shownAttendees, (byte) 5), composer), composer, 805306374, 510);
                        composer.p(false);
                    } else {
                        composer.Y(463573529);
                        composer.p(false);
                    }
                } else {
                    // Reached when the check above returns false, so none of the summary is drawn
                    // in this call.
                    composer.R();
                }
                return unit;
            }
            // Renders one row: each LocalDate in items gets a day cell sharing the same widget,
            // tk1, date and events map.
            case 1: {
                CalendarAgendaWidget calendarAgendaWidget = (CalendarAgendaWidget) ownerValue;
                tk1 dayCellState = (tk1) dataSourceValue;
                LocalDate date = (LocalDate) stateValue;
                LinkedHashMap eventsByDate = (LinkedHashMap) contextValue;
                l92 scope = (l92) receiver;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                scope.getClass();
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    LocalDate day = (LocalDate) it2.next();
                    // The events passed for each day are what nh1.G returns for that day and
                    // eventsByDate, cast to List.
                    calendarAgendaWidget.composeDayCell(day, dayCellState, date, (List) nh1.G(day, eventsByDate), 0, gq.p(l92.a()), composer, 2121728);
                }
                return unit;
            }
            default: {
                // items must be an ArrayList here; each element is one inner list of dates.
                Iterator it3 = ((ArrayList) list).iterator();
                while (it3.hasNext()) {
                    // Each inner list is wrapped in a new kind-1 instance that reuses this
                    // instance's widget, tk1, date and map, so one call renders one kind-1 block
                    // per inner list.
                    r90.e(gq.r(xr0.a).d(new iu0(jb0.a)), 0, a41.T(-21868198, new InvitationListContent((List) it3.next(), (CalendarAgendaWidget) ownerValue, (tk1) dataSourceValue, (LocalDate) stateValue, (LinkedHashMap) contextValue, (byte) 1), (Composer) composerArg), (Composer) composerArg, 3072, 6);
                }
                return unit;
            }
        }
    }

    /**
     * The caller chooses kind; with 1 the day-cell branch runs, with any value other than 0 or 1
     * items is read as a list of lists.
     */
    public InvitationListContent(List list, CalendarAgendaWidget calendarAgendaWidget, tk1 dayCellState, LocalDate localDate, LinkedHashMap linkedHashMap, byte b) {
        this.kind = b;
        this.items = list;
        this.owner = calendarAgendaWidget;
        this.dataSource = dayCellState;
        this.state = localDate;
        this.context = linkedHashMap;
    }
}
