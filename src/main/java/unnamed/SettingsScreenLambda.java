/*
 * Runs the bodies of many small settings-screen and widget composables, plus three layout measure
 * steps, through one three-argument callback chosen by the byte id fixed at construction. Most
 * branches take a scope, a Composer and an Integer of change flags, use those flags to choose
 * between emitting content and calling skipGroup, and return Unit. Ids 1, 2 and 4 instead take a
 * layout scope, a measurable and packed constraints and return the layout result. Typography,
 * palette, context and color come from the Composer's locals, and remembered values persist across
 * recompositions in the Composer's slots.
 */
package unnamed;

import android.content.Context;

import com.lorlanex.app.widget.AgendaWidgetReceiver;
import com.lorlanex.app.widget.MonthDayWidgetReceiver;
import com.lorlanex.app.widget.MonthWidgetReceiver;
import com.lorlanex.app.widget.NextEventWidgetReceiver;

import java.util.List;
import kotlin.Unit;
import androidx.compose.ui.Modifier;

public final class SettingsScreenLambda implements TriFunction {
	/**
	 * Branch selector for invoke: ids 0 to 28 each have their own case, and any other byte value,
	 * including negatives, falls to the default branch, which shows the empty-list message.
	 */
	public final byte id;

	public SettingsScreenLambda(byte value) {
		this.id = value;
	}

	// The id selects which composable body this instance runs
	@Override
	public final Object invoke(Object obj, Object obj2, Object obj3) {
		byte b = this.id;
		// Shared values are read once before the switch; z is never reassigned, so every "? true :
		// z" below reduces to the comparison before it.
		EmptyLineMap noAlignmentLines = EmptyLineMap.INSTANCE;
		Object emptySlot = Composer.Empty;
		Modifier.Companion modifier = Modifier.Companion;
		Unit done = Unit.INSTANCE;
		boolean z = false;
		switch(b) {
			case 0: {
				TintScope scope = (TintScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;

				{
					// When bits 2 and 4 are both clear, one of them is set from changedScope, 4 if
					// the scope changed and 2 if not, so the check below sees a decided bit.
					if((flags & 6) == 0) {
						flags |= composer.changedScope(scope) ? 4 : 2;
					}

					// With flags 18 (bits 16 and 2 set, bit 1 clear) the mask 19 gives 18, so the
					// second argument is false; with flags 20 it gives 16, so the argument is
					// true.
					if(composer.shouldRender((flags & 1), (flags & 19) != 18)) {
						// The padded modifier is filled to full width, sized by Dimens.iconSize
						// and given a background in the scope's color and ColorUtils.shape before
						// being shown.
						UiModifier padded = CoroutineBuilders.padding(modifier, 0, Dimens.verticalPadding, 1);
						BlankBox.show(StateFactory.background(SizeModifiers.size(padded.then(SizeModifiers.fillWidth), Dimens.iconSize), scope.color, ColorUtils.shape), composer, 0);
					} else composer.skipGroup();
				}

				return done;
			}
			case 1: {
				LayoutScope scope = (LayoutScope) obj;
				MeasurableItem measurable = (MeasurableItem) obj2;
				PackedConstraints constraints = (PackedConstraints) obj3;
				// Case 1 measures the child with the constraints passed through
				// ConstraintMath.offset, twice the inset as its first value, then subtracts that
				// amount from the width. If roundToPx gives 25, doubled is 50 and a child 300 wide
				// yields a layout 250 wide with its height kept; the placement gets the inset and
				// byte 1.
				int inset = scope.roundToPx(10.0F);
				long packed = constraints.packed;
				int doubled = inset << 1;
				MeasuredItem item = measurable.measure(ConstraintMath.offset(doubled, 0, packed));
				int height = item.height;
				return scope.layout(item.width - doubled, height, noAlignmentLines, new OffsetPlacement(item, inset, (byte) 1));
			}
			case 2: {
				LayoutScope scope = (LayoutScope) obj;
				MeasurableItem measurable = (MeasurableItem) obj2;
				PackedConstraints constraints = (PackedConstraints) obj3;
				int inset = scope.roundToPx(10.0F);
				long packed = constraints.packed;
				int doubled = inset << 1;
				// Case 2 mirrors case 1 on the other axis: twice the inset goes in offset's second
				// value, the width is kept and the height shrinks, so a 25 px inset turns a
				// 120-high child into a 70-high layout; the placement byte is 0.
				MeasuredItem item = measurable.measure(ConstraintMath.offset(0, doubled, packed));
				int height = item.height - doubled;
				return scope.layout(item.width, height, noAlignmentLines, new OffsetPlacement(item, inset, (byte) 0));
			}
			case 3:
				{
					UiModifier base = (UiModifier) obj;
					Composer composer = (Composer) obj2;
					((Integer) obj3).getClass();
					// The group opened here is closed by endGroup(false) just before the return,
					// and the remembered draw callback below is stored within it.
					composer.startGroup(-2126899193);
					ColorEntry entry = (ColorEntry) composer.current(ColorLocals.current);
					long color = entry.color;
					boolean changed = composer.changedLong(color);
					Object remembered = composer.rememberedValue();
					// The draw callback is rebuilt only when changedLong reports a different color
					// or nothing was stored yet; otherwise the stored TintDraw is reused, so the
					// modifier keeps the same callback instance.
					if(changed || remembered == emptySlot) {
						remembered = new TintDraw(color, (byte) 0);
						composer.updateRememberedValue(remembered);
					}

					UiModifier result = base.then(DrawModifiers.drawWith(modifier, (DrawCallback) remembered));
					composer.endGroup(false);
					return result;
				}

			case 4: {
				LayoutScope scope = (LayoutScope) obj;
				// Case 4 measures the child with the incoming constraints unchanged, reports the
				// child's size as its own, adds RuleLambda id 5 as rules and places the child with
				// PlaceAll.
				MeasuredItem item = ((MeasurableItem) obj2).measure(((PackedConstraints) obj3).packed);
				return scope.layoutWithRules(item.width, item.height, noAlignmentLines, new RuleLambda((byte) 5), new PlaceAll(item, (byte) 0));
			}
			case 5: {
				EmptyDayScope scope = (EmptyDayScope) obj;
				Composer composer = (Composer) obj2;
				((Integer) obj3).getClass();
				// scope.getClass() only rejects a null scope; the scope is not otherwise used
				// here.
				scope.getClass();
				WidgetModifier padding = WidgetPadding.padding(EmptyWidgetModifier.INSTANCE, 0.0F, 4.0F, 1);
				ColorSource characterStyle = ((WidgetColors) composer.current(WidgetLocals.colors)).textColor;

				{
					// The font size is 13 sp, built with TextUnits.sp and wrapped in FontSize for
					// the widget text style, along with the text color read from
					// WidgetLocals.colors.
					long fontSizeValue = TextUnits.sp(13);
					FontSize fontSize = new FontSize(fontSizeValue);
					WidgetText.text("Rien de pr\u00e9vu", padding, new WidgetTextStyle(characterStyle, fontSize, null, null, 124), 0, composer, 6, 8);
				}

				return done;
			}
			case 6: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				// Button-label branches share this pattern: mask 0x11 keeps bits 1 and 16, and
				// only the value 16 (bit 16 set, bit 1 clear) makes the second argument false;
				// flags 16 gives false while 17 or 0 give true.
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("OK", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 7: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("Annuler", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 8: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("Enregistrer", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 9: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("Autoriser l'ajout dans les agendas du t\u00e9l\u00e9phone", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 10: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("OK", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 11: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("Annuler", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 12: {
				SectionScope scope = (SectionScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) {
					TextStyleSpec textStyle = ((TypeScale) composer.current(TypographyLocals.typography)).bodyStyle;
					Palette palette = (Palette) composer.current(PaletteLocals.palette);
					// Unlike the button labels, this text takes its style from the typography
					// local's body style and its color from the palette's muted text.
					TextKit.text("Rien de pr\u00e9vu", null, palette.mutedText, 0, null, 0, null, 0, 0, false, 0, 0, textStyle, composer, 6, 0, 131066);
				} else composer.skipGroup();
				return done;
			}
			case 13: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("R\u00e9afficher", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 14:
				{
					SectionScope scope = (SectionScope) obj;
					Composer composer = (Composer) obj2;
					int flags = (Integer) obj3;
					scope.getClass();
					if(composer.shouldRender((flags & 1), (flags & 0x11) != 16)) {
						// Case 14 emits a divider with padding 16, an info section and then the
						// footer, in that order, all under the one render check.
						SettingsUi.divider(CoroutineBuilders.padding(modifier, 0, 16, 1), 0, 0, composer, 6, 6);
						SettingsUi.infoSection("Mises \u00e0 jour", "Nouvelles versions publi\u00e9es sur updates.example, v\u00e9rifi\u00e9es avant installation.", composer, 54);
						ColorUtils.footer(0, composer);
					} else {
						composer.skipGroup();
					}

					return done;
				}

			case 15: {
				SectionScope scope = (SectionScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16)) {
					Modifier.Companion base = Modifier.Companion;
					SettingsUi.divider(CoroutineBuilders.padding(base, 0, 16, 1), 0, 0, composer, 6, 6);
					SettingsUi.infoSection("Widgets", "À ajouter sur l'écran d'accueil, ou par un appui long sur celui-ci puis « Widgets ». Pour choisir les agendas d'un widget : appui long dessus, puis « Paramètres » (ou l'icône crayon).", composer, 6);
					Context context = (Context) composer.current(AndroidLocals.context);
					Object rememberedScope = composer.rememberedValue();
					// The coroutine scope is created only when the slot still holds the empty
					// marker and is reused afterwards; unlike the click actions, nothing here can
					// force it to be rebuilt.
					if(rememberedScope == emptySlot) {
						rememberedScope = ColorUtils.createScope(composer);
						composer.updateRememberedValue(rememberedScope);
					}

					ScopeHandle coroutineScope = (ScopeHandle) rememberedScope;
					UiModifier padded = CoroutineBuilders.paddingEach(base, 0, 8, 0, 0, 13);
					SpacingAlignment alignment = new SpacingAlignment((byte) 0);
					// Column children are spaced 8 apart and aligned to the start, inside the
					// container padded by paddingEach with 8.
					LayoutPolicy columnPolicy = ColumnPolicies.column(new SpacedArrangement(8, alignment), Alignments.start, composer, 6);
					int keyHash = Long.hashCode(composer.keyHash);
					LocalMap locals = composer.currentLocals();
					UiModifier resolvedModifier = ColorUtils.resolveModifier(composer, padded);
					NodeKit.companion.getClass();
					NodeFactory nodeFactory = NodeSetters.factory;
					// Node emission keeps a fixed order: startNode, then createNode while the
					// composer is inserting or reuseNode otherwise, then the setters and children,
					// ending with endGroup(true) after the loop.
					composer.startNode();
					if(composer.inserting) composer.createNode(nodeFactory);
					else composer.reuseNode();
					// Measure policy, locals, key hash, the apply hook and the resolved modifier
					// are written to the node through NodeUpdater before any children are emitted.
					NodeUpdater.set(composer, NodeSetters.measurePolicy, columnPolicy);
					NodeUpdater.set(composer, NodeSetters.locals, locals);
					NodeUpdater.setHash(composer, keyHash, NodeSetters.keyHash);
					NodeUpdater.run(composer, NodeSetters.applyHook);
					NodeUpdater.set(composer, NodeSetters.modifier, resolvedModifier);
					// This inner group wraps the loop so the buttons it emits sit under one group
					// key; it is closed by endGroup(false) before the node's endGroup(true).
					composer.startGroup(-964813688);
					// Each of the four entries pairs a visible label with the widget receiver
					// class that its button passes to WidgetClickAction.
					NamedValue[] elements = new NamedValue[]{
						new NamedValue("Agenda", AgendaWidgetReceiver.class),
						new NamedValue("Mois", MonthWidgetReceiver.class),
						new NamedValue("Mois et jour", MonthDayWidgetReceiver.class),
						new NamedValue("Prochain \u00e9v\u00e9nement", NextEventWidgetReceiver.class)
					};
					for(NamedValue widget : (List<NamedValue>) SettingsUi.listOf(elements)) {
						String label = (String) widget.name;
						Class receiver = (Class)widget.widgetClass;
						// The non-short-circuit | makes all three changed checks run on every
						// pass, so none is skipped when an earlier one already reports a change.
						boolean changed = composer.changed(coroutineScope) | composer.changed(context) | composer.changed(receiver);
						Object action = composer.rememberedValue();
						// A new click action is built only when the scope, context or receiver
						// class changed or nothing is stored yet; otherwise the stored one is
						// reused.
						if(changed || action == emptySlot) {
							action = new WidgetClickAction(coroutineScope, context, receiver, (byte) 3);
							composer.updateRememberedValue(action);
						}

						// The button label is the entry's label wrapped in a composable lambda
						// with a fixed key, the same key for every entry in the loop.
						Buttons.textButton((Callback0) action, null, false, null, null, null, null, SettingsUi.composableLambda(-3222369, new LabelContent(label, (byte) 0), composer), composer, 805306368, 510);
					}

					// The two endGroup calls close, in order, the loop group and then the node
					// opened by startNode, matching the order they were opened in.
					composer.endGroup(false);
					composer.endGroup(true);
				} else composer.skipGroup();
				return done;
			}
			case 16: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("Reconnecter", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 17: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("Retirer", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 18: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("R\u00e9afficher", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 19: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("Masquer", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 20: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("Annuler", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 21: {
				SectionScope scope = (SectionScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				// Case 21 shows a single info section with a title and a longer description, with
				// no surrounding layout.
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) SettingsUi.infoSection("T\u00e9l\u00e9phone", "Agendas synchronis\u00e9s par Android : comptes Google du t\u00e9l\u00e9phone, Outlook (option \u00ab Synchroniser les calendriers \u00bb de l'appli Outlook), Exchange, agendas locaux…", composer, 6);
				else composer.skipGroup();
				return done;
			}
			case 22: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) {
					TextKit.text("Autoriser l'acc\u00e8s aux agendas", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				} else {
					composer.skipGroup();
				}

				return done;
			}
			case 23: {
				SectionScope scope = (SectionScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				// Case 23 uses SettingsUi.emptyNote rather than TextKit.text for its no-calendars
				// message.
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) SettingsUi.emptyNote("Aucun agenda sur ce t\u00e9l\u00e9phone.", composer, 6);
				else composer.skipGroup();
				return done;
			}
			case 24: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) {
					TextKit.text("Réessayer", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				} else {
					composer.skipGroup();
				}

				return done;
			}
			case 25: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) {
					TextKit.text("Rechercher une mise \u00e0 jour", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				} else {
					composer.skipGroup();
				}

				return done;
			}
			case 26: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("Plus tard", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 27: {
				ButtonScope scope = (ButtonScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("Enregistrer", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 6, 0, 262142);
				else composer.skipGroup();
				return done;
			}
			case 28: {
				SectionScope scope = (SectionScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) {
					LocalKey typographyKey = TypographyLocals.typography;
					// The typography local is read twice with the same key, once for the title
					// style here and once for the small style of the explanatory text below.
					TypeScale typeScale = (TypeScale) composer.current(typographyKey);
					TextStyleSpec titleStyle = typeScale.titleStyle;
					TextKit.text("Agendas affich\u00e9s dans ce widget", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, titleStyle, composer, 6, 0, 131070);
					TypeScale typeScale2 = (TypeScale) composer.current(typographyKey);
					TextStyleSpec smallStyle = typeScale2.smallStyle;
					TextKit.text("Seuls les agendas affich\u00e9s dans l'appli (onglet Comptes) sont propos\u00e9s. Les autres widgets gardent leur propre choix.", null, ((Palette) composer.current(PaletteLocals.palette)).mutedText, 0, null, 0, null, 0, 0, false, 0, 0, smallStyle, composer, 6, 0, 131066);
				} else {
					composer.skipGroup();
				}

				return done;
			}
			default: {
				// The default branch handles id 29 and every other id not listed; its message gets
				// padding 16 from paddingEach, and it passes 54 where the other label branches
				// pass 6.
				SectionScope scope = (SectionScope) obj;
				Composer composer = (Composer) obj2;
				int flags = (Integer) obj3;
				scope.getClass();
				if(composer.shouldRender((flags & 1), (flags & 0x11) != 16 ? true : z)) TextKit.text("Aucun agenda n'est affich\u00e9 dans l'appli.", CoroutineBuilders.paddingEach(Modifier.Companion, 0, 16, 0, 0, 13), 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer, 54, 0, 262140);
				else composer.skipGroup();
				return done;
			}
		}
	}
}
