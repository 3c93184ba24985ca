/*
 * Supplies Compose item content for a list, switching on `kind`. Kind 0 draws one selectable row
 * for the calendar entity at the given index: a coloured circle, the entity's name and a checkbox.
 * Clicking the row or the checkbox runs a click action that is remembered against the selection
 * state and the entity. Any other kind draws an agenda entity row for the stored date in the
 * system time zone. Both branches build change flags from the incoming bits and skip the body when
 * Compose reports nothing to redo.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.ui.Modifier;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Set;
import kotlin.Unit;

public final class ComposeFunctionLambda implements ComposeFunction4 {
    public final byte kind;
    public final List items;
    public final Object state;

    public ComposeFunctionLambda(List items, Object state, byte kind) {
        this.kind = kind;
        this.items = items;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.kind) {
            case 0: {
                ColumnScope columnScope = (ColumnScope) obj;
                int intValue = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int intValue2 = ((Number) obj4).intValue();
                SelectedState selectedState = (SelectedState) this.state;
                // Change flags for the scope (bits 1-3) and the index (bits 4-6)
                int dirty;
                // When the caller left bits 6 clear, the composer is asked directly: 4 if the
                // scope changed, 2 if not. Example: incoming 128 with scope and index unchanged
                // gives 130, then 146, and 146 & 0x93 == 146 passes false, allowing a skip; a
                // changed scope gives 148 & 0x93 == 144, so the row runs.
                if ((intValue2 & 6) == 0) {
                    dirty = (composer.changed(columnScope) ? 4 : 2) | intValue2;
                } else {
                    dirty = intValue2;
                }
                if ((intValue2 & 0x30) == 0) {
                    dirty |= composer.changed(intValue) ? 32 : 16;
                }
                if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
                    CalendarEntity agenda = (CalendarEntity) this.items.get(intValue);
                    composer.startReplaceableGroup(-1035772159);
                    // The row counts as selected when the set held in the state contains this
                    // entity's id.
                    boolean contains = ((Set) selectedState.getValue()).contains(agenda.id);
                    boolean changed = composer.changed(contains) | composer.changed(agenda);
                    Object remembered = composer.rememberedValue();
                    Object empty = Composer.Empty;
                    // The click action is rebuilt only when selection or entity changed or nothing
                    // is stored yet (Composer.Empty), so its identity stays stable across
                    // recompositions.
                    if (changed || remembered == empty) {
                        remembered = new AgendaSelectionLambda(contains, agenda, selectedState);
                        composer.updateRememberedValue(remembered);
                    }
                    ClickAction onClick = (ClickAction) remembered;
                    Modifier clickable = Modifiers.clickable(SizeModifiers.fullWidth, false, null, onClick, 15);
                    VerticalAlignment alignment = Alignment.centerVertically;
                    RowMeasurePolicy rowPolicy = RowLayout.measurePolicy(Arrangement.start, alignment, composer, 48);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    CompositionLocals locals = composer.currentLocals();
                    Modifier rowModifier = Modifiers.materialize(composer, clickable);
                    ComposeFunction0 factory = ComposeNodes.factory;
                    // The row node is created when inserting and reused otherwise; the setters
                    // below then push measure policy, locals, key hash and modifier onto it.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter setMeasurePolicy = ComposeNodes.setMeasurePolicy;
                    Updater.set(composer, setMeasurePolicy, rowPolicy);
                    NodeSetter setLocals = ComposeNodes.setLocals;
                    Updater.set(composer, setLocals, locals);
                    NodeSetter setKeyHash = ComposeNodes.setKeyHash;
                    Updater.update(composer, keyHash, setKeyHash);
                    NodeCheck keyHashCheck = ComposeNodes.keyHashCheck;
                    Updater.runCheck(composer, keyHashCheck);
                    NodeSetter setModifier = ComposeNodes.setModifier;
                    Updater.set(composer, setModifier, rowModifier);
                    Spacers.spacer(composer, SizeModifiers.width(4.0F));
                    // OR-ing 0xff000000 forces full alpha, so 0x00336699 becomes opaque 0xff336699
                    // and the 14-unit circle is never transparent.
                    BoxFactory.box(Backgrounds.background(ClipModifiers.clip(SizeModifiers.size(Modifier.Companion, 14.0F), Shapes.circle), ColorUtils.color(agenda.color | 0xff000000), Modifiers.rectangleShape), composer, 0);
                    Spacers.spacer(composer, SizeModifiers.width(12.0F));
                    // Weight 1 with fill lets the name column take the width left between the
                    // circle and the checkbox.
                    WeightModifier weight = new WeightModifier(1.0F, true);
                    ColumnMeasurePolicy columnPolicy = ColumnLayout.measurePolicy(Arrangement.top, Alignment.start, composer, 0);
                    int keyHash2 = Long.hashCode(composer.compoundKeyHash);
                    CompositionLocals locals2 = composer.currentLocals();
                    Modifier columnModifier = Modifiers.materialize(composer, weight);
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    Updater.set(composer, setMeasurePolicy, columnPolicy);
                    Updater.set(composer, setLocals, locals2);
                    Updater.update(composer, keyHash2, setKeyHash);
                    Updater.runCheck(composer, keyHashCheck);
                    Updater.set(composer, setModifier, columnModifier);
                    TextKit.text(agenda.name, null, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0, ((Density) composer.consume(ProvidedValues.local)).textStyle, composer, 0, 24960, 110590);
                    // Closes the column node; the two ends after the checkbox close the row node
                    // and the group started with the replaceable key.
                    composer.end(true);
                    boolean changed2 = composer.changed(onClick);
                    Object remembered2 = composer.rememberedValue();
                    // The checkbox handler wraps the same click action and is rebuilt only when
                    // that action changes, so row click and checkbox toggle stay in step.
                    if (changed2 || remembered2 == empty) {
                        remembered2 = new ActionLambda(onClick, (byte) 6);
                        composer.updateRememberedValue(remembered2);
                    }
                    Checkboxes.checkbox(contains, (ComposeFunction1) remembered2, null, false, null, composer, 0);
                    composer.end(true);
                    composer.end(false);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                ItemScope itemScope = (ItemScope) obj;
                int intValue3 = ((Number) obj2).intValue();
                Composer composer2 = (Composer) obj3;
                int intValue4 = ((Number) obj4).intValue();
                int dirty2;
                if ((intValue4 & 6) == 0) {
                    // Bit 8 in the incoming flags decides whether the scope is compared with
                    // changedInstance instead of changed.
                    dirty2 = (((intValue4 & 8) == 0 ? composer2.changed(itemScope) : composer2.changedInstance(itemScope)) ? 4 : 2) | intValue4;
                } else {
                    dirty2 = intValue4;
                }
                // Skips only when both scope and index are reported unchanged in the 146 pattern
                // and the composer is currently skipping.
                if ((((intValue4 & 0x30) == 0 ? dirty2 | (composer2.changed(intValue3) ? 32 : 16) : dirty2) & 0x93) == 146 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    AgendaEntity agendaEntity = (AgendaEntity) this.items.get(intValue3);
                    composer2.startReplaceableGroup(1556687215);
                    LocalDate localDate = (LocalDate) this.state;
                    // The system zone is read on every recomposition, so a zone change shows up
                    // the next time this item recomposes.
                    ZoneId zoneId = ZoneId.systemDefault();
                    AgendaEntityViews.entityRow(agendaEntity, localDate, zoneId, composer2, 8);
                    // Closes the group opened with the replaceable key above; it is not a node,
                    // hence false.
                    composer2.end(false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
