/*
 * Reads and drives the Compose screens of a Robolectric activity through their semantics trees.
 * nodes walks every view under the window's decor view, takes the unmerged root of each Compose
 * root and flattens each tree. texts, tap, type and enabled all search that list afresh on each
 * call. tap and type find the node by its label, invoke its action and settle, returning the
 * Screen so that calls can be chained.
 */
package com.lorlanex.app.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** A screen as the user sees and touches it, in Robolectric. */
class Screen(private val activity: Activity) {
    /** Robolectric draws no frames: each pass draws the window, which lays out what was composed. */
    fun settle(): Screen {
        // Ten passes, each of 50 ms of looper time plus 50 ms of real sleep, give about half a
        // second for work posted from other threads to land.
        val view = activity.window.decorView
        repeat(10) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
            // The bitmap matches the view's size, and createBitmap throws on a width or height of
            // 0, so the window must already be laid out.
            view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        }
        return this
    }

    /**
     * Unmerged trees keep a button's text on a child node instead of merging it into the button,
     * and owner relies on that.
     */
    private fun roots(view: View): List<SemanticsNode> =
        (if (view is RootForTest) listOf(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList())

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    val nodes get() = roots(activity.window.decorView).flatMap { all(it) }

    /**
     * An editable field with no Text contributes its typed value instead.
     */
    val texts get() = nodes.mapNotNull { text(it) ?: it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /** The nearest node holding the text that has the action. */
    private fun <T> owner(label: String, action: androidx.compose.ui.semantics.SemanticsPropertyKey<T>): SemanticsNode =
        nodes.filter { node -> node.config.getOrNull(action) != null && all(node).any { text(it) == label } }.minBy { all(it).size }

    /**
     * action!! throws if the action was registered without a lambda.
     */
    fun tap(label: String) = apply { owner(label, SemanticsActions.OnClick).config[SemanticsActions.OnClick].action!!.invoke() }.settle()

    fun type(label: String, value: String) =
        apply { owner(label, SemanticsActions.SetText).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value)) }.settle()

    /**
     * Enabled means that the clickable owner of the label has no Disabled property.
     */
    fun enabled(label: String) = owner(label, SemanticsActions.OnClick).config.getOrNull(SemanticsProperties.Disabled) == null
}
