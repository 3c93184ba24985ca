/*
 * Composable content with three inputs, whose behaviour kind selects. Kind 0 shows an event or a
 * not-found message, and kind 1 draws a month header with previous, title, next, new-event and
 * optional view-toggle actions. Kind 2 lists agenda items with remembered click handlers, kind 3
 * delegates account content to a41.a, and any other kind shows a message with a button. Each
 * branch casts first, second and third to its own types, so the constructor arguments must match
 * kind. Most branches read the changed bitmask through composer.O before emitting content.
 */
package unnamed;

import com.lorlanex.app.R;
import com.lorlanex.app.ui.NewEventActivity;
import com.lorlanex.app.widget.ChangeMonth;
import com.lorlanex.app.widget.ToggleView;

import java.time.LocalDate;
import java.util.List;
import kotlin.Unit;

public final class CalendarHeaderContent implements eq0 {
   public final byte kind;
   public final Object first;
   public final Object second;
   public final Object third;

   public CalendarHeaderContent(Object first, Object second, Object third, byte kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Fixes kind at 2 and stores state in second and block in third, the slots branch 2 reads them
    * from.
    */
   public CalendarHeaderContent(List agenda, zp0 block, fn1 state) {
      this.kind = 2;
      this.first = agenda;
      this.third = block;
      this.second = state;
   }

   @Override
   public final Object c(Object arg0, Object arg1, Object arg2) {
      xj1 modifier = xj1.a;
      Unit unit = Unit.INSTANCE;
      switch (kind) {
         case 0: {
            ci0 event = (ci0)first;
            ln2 notFound = (fn1)second;
            ln2 agendaState = (fn1)third;
            sv1 scope = (sv1)arg0;
            Composer composer = (Composer)arg1;
            int changed = (Integer)arg2;
            // When bits 6 are clear, the scope's change state is filled in: 4 if composer.f
            // reports a change, else 2. For example changed 18 (2 plus 16) passes false as O's
            // second argument.
            if ((changed & 6) == 0) {
               changed |= composer.f(scope) ? 4 : 2;
            }

            if (composer.O(changed & 1, (changed & 0x13) != 18)) {
               // With no event, the message is drawn only while notFound is true; otherwise an
               // empty group is opened and closed.
               if (event == null) {
                  // Every Y group is closed by a matching p(false); the pairs must stay balanced
                  // for the composition's group structure to line up.
                  composer.Y(-1137819875);
                  if ((Boolean)notFound.getValue()) {
                     composer.Y(-1137801523);
                     ak1 boxModifier = w01.E(w01.D(modifier, scope).e(vj2.b), 24.0F);
                     zh1 measurePolicy = pn.c(w42.k, false);
                     int compositeKey = Long.hashCode(composer.T);
                     gy1 locals = composer.l();
                     ak1 materialized = wb3.X(composer, boxModifier);
                     NodeFactory factory = ComposeNodes.factory;
                     // When composer.S is set a new node is created through factory, otherwise the
                     // existing one is reused; the Updater calls then apply measure policy, locals,
                     // composite key and modifier in that order.
                     composer.c0();
                     if (composer.S) {
                        composer.k(factory);
                     } else {
                        composer.m0();
                     }

                     Updater.set(composer, ComposeNodes.setMeasurePolicy, measurePolicy);
                     Updater.set(composer, ComposeNodes.setLocals, locals);
                     Updater.update(composer, compositeKey, ComposeNodes.setKeyHash);
                     Updater.runCheck(composer, ComposeNodes.keyHashCheck);
                     Updater.set(composer, ComposeNodes.setModifier, materialized);
                     TextKit.text("\u00c9v\u00e9nement introuvable : il a peut-\u00eatre \u00e9t\u00e9 supprim\u00e9 ou d\u00e9plac\u00e9 depuis.",
                           null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((z13)composer.j(b23.a)).j, composer,
                           6, 0, 131070);
                     // p(true) closes the box node and p(false) closes the not-found group.
                     composer.p(true);
                     composer.p(false);
                  } else {
                     composer.Y(-1137570883);
                     composer.p(false);
                  }

                  composer.p(false);
               } else {
                  composer.Y(-1137543107);
                  composer.p(false);
                  // The event is rendered with the agenda state's current value and the
                  // scope-adjusted modifier.
                  ri0.d(event, (kq)agendaState.getValue(), w01.D(modifier, scope), composer, 0);
               }
            } else {
               composer.R();
            }

            return unit;
         }
         case 1: {
            tk1 monthState = (tk1)first;
            LocalDate date = (LocalDate)second;
            xk1 widget = (xk1)third;
            Composer composer = (Composer)arg1;
            h3 deltaKey = xk1.e;
            // Every ChangeMonth action carries a month offset under xk1.e: -1 for previous, 0 for
            // the title, 1 for next.
            am1 previousArgs = a41.L(new i3[]{new i3(deltaKey, -1)});
            v01.h(R.drawable.ic_chevron_left, "Mois pr\u00e9c\u00e9dent", new o92(ChangeMonth.class, previousArgs), 0.0F, composer, 48);
            // The title comes from the first day of monthState.a, formatted with mo0.d and then
            // passed through mo0.a.
            LocalDate firstDay = monthState.a.atDay(1);
            String formatted = firstDay.format(mo0.d);
            String title = mo0.a(formatted);
            zr0 baseModifier = l92.a();
            am1 currentArgs = a41.L(new i3[]{new i3(deltaKey, 0)});
            zr0 titleModifier = w01.n(baseModifier, new o92(ChangeMonth.class, currentArgs));
            i72 style = ((ef0)composer.j(c00.e)).t;
            long fontSize = lw2.c(16);
            kw2 size = new kw2(fontSize);
            bo0 weight = new bo0(700);
            as2 decoration = new as2();
            v90.l(title, titleModifier, new fw2(style, size, weight, decoration, 104), 1, composer, 3072, 0);
            am1 nextArgs = a41.L(new i3[]{new i3(deltaKey, 1)});
            v01.h(R.drawable.ic_chevron_right, "Mois suivant", new o92(ChangeMonth.class, nextArgs), 0.0F, composer, 48);
            h3 dateKey = v01.f0;
            // The new-event action carries the date as an epoch day under v01.f0; for example,
            // 1970-01-03 becomes 2.
            Long epochDay = date.toEpochDay();
            am1 newEventArgs = a41.L(new i3[]{new i3(dateKey, epochDay)});
            v01.h(R.drawable.ic_add, "Nouvel \u00e9v\u00e9nement", new dn2(NewEventActivity.class, newEventArgs), 0.0F, composer, 48);
            // The toggle action is shown only when widget.e0() is true; both paths open a group
            // that the p(false) below closes.
            if (widget.e0()) {
               composer.Y(-1358026638);
               am1 toggleArgs = a41.L(new i3[0]);
               v01.h(R.drawable.ic_view_list, "Vue agenda", new o92(ToggleView.class, toggleArgs), 0.0F, composer, 48);
            } else {
               composer.Y(850925986);
            }

            composer.p(false);
            return unit;
         }
         case 2: {
            List agenda = (List)first;
            zp0 block = (zp0)third;
            fn1 state = (fn1)second;
            Composer composer = (Composer)arg1;
            int changed = (Integer)arg2;
            if (composer.O(changed & 1, (changed & 0x11) != 16)) {
               for (kq item : (Iterable<kq>)agenda) {
                  xx content = a41.T(955476230, new ea(item, (byte)14), composer);
                  // A bitwise OR ensures both f calls run, so each input is recorded; a
                  // short-circuit OR would skip the second call.
                  boolean inputsChanged = composer.f(block) | composer.f(item);
                  Object cached = composer.L();
                  // Remember the click handler until its inputs change.
                  if (inputsChanged || cached == Composer.Empty) {
                     cached = new mk(block, item, state, (byte)9);
                     composer.j0(cached);
                  }

                  aa.b(content, (op0)cached, null, false, null, null, composer, 6);
               }
            } else {
               composer.R();
            }

            return unit;
         }
         case 3: {
            k2 account = (k2)first;
            zp0 firstAction = (zp0)second;
            zp0 secondAction = (zp0)third;
            Composer composer = (Composer)arg1;
            int changed = (Integer)arg2;
            if (composer.O(changed & 1, (changed & 0x11) != 16)) {
               // The account and both actions are passed straight to a41.a with no further layout.
               a41.a(account, firstAction, secondAction, composer, 0);
            } else {
               composer.R();
            }

            return unit;
         }
         default: {
            String message = (String)first;
            op0 onClick = (op0)second;
            String label = (String)third;
            Composer composer = (Composer)arg1;
            int changed = (Integer)arg2;
            if (composer.O(changed & 1, (changed & 0x11) != 16)) {
               ak1 padded = w01.E(modifier, 16.0F);
               fi alignment = new fi((byte)0);
               // Children are arranged by a policy with 8 spacing, inside a box padded by 16 on
               // all sides.
               hw measurePolicy = fw.a(new ji(8.0F, alignment), w42.s, composer, 6);
               int compositeKey = Long.hashCode(composer.T);
               gy1 locals = composer.l();
               ak1 materialized = wb3.X(composer, padded);
               NodeFactory factory = ComposeNodes.factory;
               composer.c0();
               if (composer.S) {
                  composer.k(factory);
               } else {
                  composer.m0();
               }

               Updater.set(composer, ComposeNodes.setMeasurePolicy, measurePolicy);
               Updater.set(composer, ComposeNodes.setLocals, locals);
               Updater.update(composer, compositeKey, ComposeNodes.setKeyHash);
               Updater.runCheck(composer, ComposeNodes.keyHashCheck);
               Updater.set(composer, ComposeNodes.setModifier, materialized);
               // The message uses text style k, while the not-found message uses style j.
               TextKit.text(message, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((z13)composer.j(b23.a)).k, composer, 0, 0,
                     131070);
               xx buttonContent = a41.T(-1843998041, new iy(label, (byte)4), composer);
               // The button runs onClick and shows label as its content.
               u82.C(onClick, null, false, null, null, null, null, null, buttonContent, composer, 805306368, 510);
               composer.p(true);
            } else {
               composer.R();
            }

            return unit;
         }
      }
   }
}
