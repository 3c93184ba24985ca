// Stands for library names: Compose's calls and node setters that the first commit's Java code
// makes under its own names and that only Java can reach (Compose's published internals), each handing on to the
// real Compose.
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

/** Spacer(modifier). */
final class Spacers {
    public static void spacer(Composer composer, Modifier modifier) {
        androidx.compose.foundation.layout.SpacerKt.Spacer(modifier, composer, 0);
    }
}

/** Composer.materializeModifier. */
final class ComposeMaterializer {
    static Modifier materialize(Composer composer, Modifier modifier) {
        return androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, modifier);
    }

    static androidx.compose.foundation.ScrollState rememberScrollState(Composer composer) {
        return androidx.compose.foundation.ScrollKt.rememberScrollState(0, composer, 0, 1);
    }

    @SuppressWarnings("unchecked")
    static void launchedEffect(Composer composer, ComposeFunction2 block, Object key) {
        androidx.compose.runtime.EffectsKt.LaunchedEffect(key, (kotlin.jvm.functions.Function2) block, composer, 0);
    }

    /** Box's measure policy. */
    static androidx.compose.ui.layout.MeasurePolicy boxPolicy(Alignment alignment, boolean propagateMinConstraints) {
        return androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }
}

/** RowScope's Modifier.weight. */
final class LayoutWeights {
    static Modifier weight(float weight, boolean fill) {
        return RowScopeInstance.INSTANCE.weight(Modifier.Companion, weight, fill);
    }
}

/** rowMeasurePolicy. */
final class RowLayout {
    static RowMeasurePolicy measurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer, int changed) {
        return new RowMeasurePolicy(RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed));
    }
}

/** columnMeasurePolicy. */
final class ColumnLayout {
    static ColumnMeasurePolicy measurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return new ColumnMeasurePolicy(ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed));
    }
}

/** ComposeUiNode's constructor and setters. */
final class ComposeNodes {
    static final NodeFactory factory = () -> ComposeUiNode.Companion.getConstructor().invoke();
    static final NodeSetter setMeasurePolicy = new NodeSetter(ComposeUiNode.Companion.getSetMeasurePolicy());
    static final NodeSetter setLocals = new NodeSetter((Function2<ComposeUiNode, LocalMap, Unit>) (node, locals) ->
            ComposeUiNode.Companion.getSetResolvedCompositionLocals().invoke(node, locals.map));
    static final NodeSetter setKeyHash = new NodeSetter(ComposeUiNode.Companion.getSetCompositeKeyHash());
    static final NodeSetter setModifier = new NodeSetter(ComposeUiNode.Companion.getSetModifier());
    static final NodeCheck keyHashCheck = new NodeCheck();
}

/** Updater: a value set on the current node when it is new or changed. */
final class Updater {
    /**
     * Applies the value even while the composer is inserting; update reaches this too, unlike
     * Compose's Updater.update, which records a new or changed value but only applies it when not
     * inserting.
     */
    static void set(Composer composer, NodeSetter setter, Object value) {
        if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, setter.block);
        }
    }

    static void update(Composer composer, int keyHash, NodeSetter setter) {
        set(composer, setter, keyHash);
    }

    static void runCheck(Composer composer, NodeCheck check) {
    }
}

/** Material 3's theme locals and Glance's theme colours, which the Java code reads as composition values. */
final class ThemeReads {
    static androidx.compose.runtime.ProvidableCompositionLocal<androidx.compose.material3.Typography> typography() {
        return androidx.compose.material3.TypographyKt.getLocalTypography();
    }

    static androidx.compose.runtime.ProvidableCompositionLocal<androidx.compose.material3.ColorScheme> colorScheme() {
        return androidx.compose.material3.ColorSchemeKt.getLocalColorScheme();
    }

    static androidx.glance.color.ColorProviders glanceColors(Composer composer) {
        return androidx.glance.GlanceTheme.INSTANCE.getColors(composer, 0);
    }

    static kotlinx.coroutines.CoroutineScope compositionScope(Composer composer) {
        return androidx.compose.runtime.EffectsKt.createCompositionCoroutineScope(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composer);
    }
}

/** columnMeasurePolicy, as the settings' Java code names it. */
final class ColumnPolicies {
    static LayoutPolicy column(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return new LayoutPolicy(ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed));
    }
}

/** ComposeUiNode's constructor and setters, as the settings' Java code names them. */
final class NodeSetters {
    static final NodeFactory factory = ComposeNodes.factory;
    static final NodeSetter measurePolicy = ComposeNodes.setMeasurePolicy;
    static final NodeSetter locals = ComposeNodes.setLocals;
    static final NodeSetter keyHash = ComposeNodes.setKeyHash;
    static final NodeCheck applyHook = ComposeNodes.keyHashCheck;
    static final NodeSetter modifier = ComposeNodes.setModifier;
    static final NodeFactory nodeFactory = ComposeNodes.factory;
    static final NodeSetter setMeasurePolicy = ComposeNodes.setMeasurePolicy;
    static final NodeSetter setLocalMap = ComposeNodes.setLocals;
    static final NodeSetter setKeyHash = ComposeNodes.setKeyHash;
    static final NodeCheck onAttach = ComposeNodes.keyHashCheck;
    static final NodeSetter setModifier = ComposeNodes.setModifier;
    static final NodeFactory CONSTRUCTOR = ComposeNodes.factory;
    static final NodeSetter SET_MEASURE_POLICY = ComposeNodes.setMeasurePolicy;
    static final NodeSetter SET_LOCAL_SCOPE = ComposeNodes.setLocals;
    static final NodeSetter SET_KEY_HASH = ComposeNodes.setKeyHash;
    static final NodeUpdate UPDATE = new NodeUpdate();
    static final NodeSetter SET_MODIFIER = ComposeNodes.setModifier;
}

/** Updater, as the settings' Java code names it. */
final class NodeUpdater {
    static void set(Composer composer, NodeSetter setter, Object value) {
        Updater.set(composer, setter, value);
    }

    static void setHash(Composer composer, int keyHash, NodeSetter setter) {
        Updater.update(composer, keyHash, setter);
    }

    static void run(Composer composer, NodeCheck check) {
        Updater.runCheck(composer, check);
    }

    static void setInt(Composer composer, int keyHash, NodeSetter setter) {
        Updater.update(composer, keyHash, setter);
    }

    static void setKeyHash(Composer composer, int keyHash, NodeSetter setter) {
        Updater.update(composer, keyHash, setter);
    }

    static void setNoValue(Composer composer, NodeCheck check) {
        Updater.runCheck(composer, check);
    }

    static void apply(Composer composer, NodeCheck check) {
        Updater.runCheck(composer, check);
    }
}

/** The companion of ComposeUiNode. */
final class NodeKit {
    static final Object companion = ComposeUiNode.Companion;
}

/** A first-commit body run as a composable lambda of a row's content (a button's label), with the first commit's names. */
final class ComposeLambdas {
    @SuppressWarnings("unchecked")
    static kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.RowScope, Composer, Integer, Unit> row(int key, TriFunction body, Composer composer) {
        kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.RowScope, Composer, Integer, Unit> adapter = (scope, c, changed) -> {
            body.invoke(new ButtonScope(scope), unnamed.Composer.of(c), changed);
            return Unit.INSTANCE;
        };
        return (kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.RowScope, Composer, Integer, Unit>)
                (Object) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambda(composer, key, true, adapter);
    }
}

/** Composables of the app's Kotlin code, as the compiled-form code calls them with its composer. */
final class ScreenCalls {
    /** Runs a composable lambda of one argument (a scope) with this composer. */
    @SuppressWarnings("unchecked")
    static void run3(Object content, Object scope, Composer composer, int changed) {
        ((kotlin.jvm.functions.Function3<Object, Object, Object, Object>) content).invoke(scope, composer, changed);
    }

    /** Runs a composable lambda of no argument with this composer. */
    @SuppressWarnings("unchecked")
    static void run2(Object content, Composer composer, int changed) {
        ((kotlin.jvm.functions.Function2<Object, Object, Object>) content).invoke(composer, changed);
    }

    static void eventsForDate(AgendaScreen screen, AgendaState state, AgendaEntity entity, Composer composer, int changed) {
        screen.EventsForDate(state, entity, composer, changed);
    }
}

/** Text, as ComposeLambda's banner names it. */
final class TextUtils {
    static void text(String text, Modifier modifier, long color, long fontSize, Object weight, long letterSpacing, Object decoration,
            long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, TextStyleSpec style, Composer composer,
            int changed, int changed1, int defaults) {
        TextKit.text(text, modifier, color, fontSize, weight, letterSpacing, decoration, lineHeight, overflow, softWrap, maxLines, minLines, style,
                composer, changed, changed1, defaults);
    }
}

/** Spacer, under the name CalendarViewsKt gives it, with the schedule icon that code caches here. */
final class SpacerKt {
    static androidx.compose.ui.graphics.vector.ImageVector scheduleIcon;

    static void spacer(Composer composer, Modifier modifier) {
        Spacers.spacer(composer, modifier);
    }
}
