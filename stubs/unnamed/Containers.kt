/*
 * Stands for library names: Scaffold and a title box, as the first commit's Java code calls them
 * (top-level composables, so that their compiled form takes the composer and flags that code passes).
 */
@file:JvmName("Containers")

package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/** Scaffold: its top bar and content; the compiled call passes placeholders for the other, defaulted, arguments. */
@Composable
fun container(
    modifier: Modifier? = null, topBar: ContentSlot? = null, bottomBar: Any? = null, snackbar: Any? = null, fab: Any? = null, fabPosition: Int = 0,
    containerColor: Long = 0L, contentColor: Long = 0L, insets: Any? = null, content: ContentSlot,
) = androidx.compose.material3.Scaffold(
    modifier ?: Modifier,
    topBar = { topBar?.invoke(null, currentComposer, 0) },
) { padding -> content(padding, currentComposer, 0) }

/** The title's box. */
@Composable
fun textContainer(modifier: Modifier?, content: ContentSlot) = Box(modifier ?: Modifier) { content(this, currentComposer, 0) }
