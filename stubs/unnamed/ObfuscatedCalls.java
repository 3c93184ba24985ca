// Stands for a library name: TextButton, under the obfuscated name InvitationListContent calls it by.
package unnamed;

final class u82 {
    static void L(op0 onClick, androidx.compose.ui.Modifier modifier, boolean enabled, Object shape, Object colors, Object elevation,
            kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.RowScope, androidx.compose.runtime.Composer, Integer, kotlin.Unit> content,
            androidx.compose.runtime.Composer composer, int changed, int defaults) {
        Buttons.textButton(onClick, modifier, enabled, shape, colors, elevation, null, content, composer, changed, defaults);
    }

    static void C(op0 onClick, androidx.compose.ui.Modifier modifier, boolean enabled, Object shape, Object colors, Object elevation, Object border,
            Object padding, kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.RowScope, androidx.compose.runtime.Composer, Integer, kotlin.Unit> content,
            androidx.compose.runtime.Composer composer, int changed, int defaults) {
        // Unlike Compose's TextButton, which applies a given border and content padding, this stub
        // passes null for the border and ignores the padding argument.
        Buttons.textButton(onClick, modifier, enabled, shape, colors, elevation, null, content, composer, changed, defaults);
    }
}
