/*
 * Dispatches view attach and detach events to one of several behaviours chosen by `kind`, each
 * acting on the `target` object. Kind 0 registers component callbacks on the application context
 * on attach and unregisters them on detach, with a `registered` flag keeping the two calls paired.
 * Kinds 1 and 2 remove a global layout listener on detach and then remove themselves. Kind 3
 * disposes a composition on detach unless an ancestor is marked as a pooling container. Any other
 * kind removes itself and passes null to a consumer. Attach does work only for kind 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.lorlanex.app.R;

import java.util.Iterator;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    /**
     * Selects the branch and the type `target` is cast to: 0 ComponentCallbackHolder, 1
     * DialogState, 2 LayoutHolder, 3 ViewGroupHolder, any other value Consumer; a mismatched pair
     * fails with ClassCastException only when an event arrives.
     */
    public final byte kind;
    public final Object target;

    public AttachStateListener(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    private final void clearAttachRecord(View view) {
    }

    private final void resetAttachRecord(View view) {
    }

    private final void ignoreAttachEvent(View view) {
    }

    private final void ignoreDetachEvent(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        switch (this.kind) {
            case 0:
                ComponentCallbackHolder componentCallbackHolder = (ComponentCallbackHolder) this.target;
                Context context = view.getContext();
                // The flag makes repeated attach events register the callbacks once, so a later
                // detach needs only one unregister.
                if (!componentCallbackHolder.registered) {
                    context.getApplicationContext().registerComponentCallbacks(componentCallbackHolder.callbacks);
                    componentCallbackHolder.registered = true;
                }
                return;
            default:
                return;
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (this.kind) {
            case 0:
                ComponentCallbackHolder componentCallbackHolder = (ComponentCallbackHolder) this.target;
                Context context = view.getContext();
                if (componentCallbackHolder.registered) {
                    // Unregisters on the application context because that is where attach
                    // registered them; the flag is cleared so a later attach can register again.
                    context.getApplicationContext().unregisterComponentCallbacks(componentCallbackHolder.callbacks);
                    componentCallbackHolder.registered = false;
                }
                return;
            case 1:
                DialogState dialogState = (DialogState) this.target;
                ViewTreeObserver viewTreeObserver = dialogState.treeObserver;
                if (viewTreeObserver != null) {
                    // A ViewTreeObserver that is no longer alive throws on listener removal, so
                    // the view's current observer replaces it before the layout listener is
                    // removed.
                    if (!viewTreeObserver.isAlive()) {
                        dialogState.treeObserver = view.getViewTreeObserver();
                    }
                    dialogState.treeObserver.removeGlobalOnLayoutListener(dialogState.layoutListener);
                }
                // One-shot cleanup: the listener unregisters itself, so later attach and detach
                // cycles of the same view do nothing for it.
                view.removeOnAttachStateChangeListener(this);
                return;
            case 2:
                LayoutHolder layoutHolder = (LayoutHolder) this.target;
                ViewTreeObserver viewTreeObserver2 = layoutHolder.treeObserver;
                if (viewTreeObserver2 != null) {
                    if (!viewTreeObserver2.isAlive()) {
                        layoutHolder.treeObserver = view.getViewTreeObserver();
                    }
                    layoutHolder.treeObserver.removeGlobalOnLayoutListener(layoutHolder.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
            case 3:
                ViewGroupHolder viewGroupHolder = (ViewGroupHolder) this.target;
                ViewParent parent = viewGroupHolder.getParent();
                // With a null parent the sequence is empty, the loop ends at once and the
                // composition is disposed.
                Iterator it = (parent == null ? EmptySequence.INSTANCE : new FilteringSequence(new ParentIterator(parent, (byte) 4), ParentSequence.parentOf, (byte) 1)).iterator();
                // Keep the composition while any ancestor is a pooling container
                while (it.hasNext()) {
                    ViewParent viewParent = (ViewParent) it.next();
                    if (viewParent instanceof View) {
                        Object tag = ((View) viewParent).getTag(R.id.is_pooling_container_tag);
                        if (tag instanceof Boolean && ((Boolean) tag).booleanValue()) {
                            return;
                        }
                    }
                }
                Disposable disposable = viewGroupHolder.disposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                // Nulling the field after dispose keeps a later detach from disposing the same
                // object twice.
                viewGroupHolder.disposable = null;
                viewGroupHolder.requestLayout();
                return;
            default:
                // Removes itself before notifying, so the consumer receives null once for this
                // view.
                view.removeOnAttachStateChangeListener(this);
                ((Consumer) this.target).accept(null);
                return;
        }
    }
}
