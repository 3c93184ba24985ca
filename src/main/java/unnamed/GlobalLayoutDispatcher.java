/*
 * Routes one global-layout callback to one of four behaviours chosen by kind, and each behaviour
 * casts the shared target to its own type. Kind 0 pushes a spinner's text direction and alignment
 * to its popup and then unregisters itself. Kinds 1 to 3 keep a popup placed against its anchor
 * view, or dismiss it once the anchor is detached, off-screen or hidden.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
   /**
    * Picks the switch branch in onGlobalLayout; any value other than 0, 1 or 2 falls to the
    * default branch, so target must be the type that branch casts to.
    */
   public final byte kind;
   public final Object target;

   public GlobalLayoutDispatcher(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onGlobalLayout() {
      switch (this.kind) {
         case 0:
            sg spinner = (sg)this.target;
            // Direction and alignment are pushed only while a() on the internal popup returns
            // false.
            if (!spinner.getInternalPopup().a()) {
               spinner.k.m(spinner.getTextDirection(), spinner.getTextAlignment());
            }

            ViewTreeObserver observer = spinner.getViewTreeObserver();
            if (observer != null) {
               // Removing itself makes kind 0 a one-shot listener; when the observer is null the
               // listener stays registered and runs again on the next layout.
               observer.removeOnGlobalLayoutListener(this);
               return;
            }
            break;
         case 1:
            pg popup = (pg)this.target;
            View anchorView = popup.K;
            WeakHashMap registry = y63.a;
            // getGlobalVisibleRect writes the anchor's visible area into popup.I; the popup is
            // refreshed only when the anchor is attached and partly visible, and dismissed
            // otherwise.
            if (anchorView.isAttachedToWindow() && anchorView.getGlobalVisibleRect(popup.I)) {
               popup.s();
               popup.c();
               return;
            }

            popup.dismiss();
            break;
         case 2:
            ds cascade = (ds)this.target;
            ArrayList items = cascade.m;
            // Acts only when a() holds, the list is non-empty and the first item's window has C
            // false; then every item is refreshed while the anchor is shown, or the whole cascade
            // is dismissed if the anchor is null or hidden.
            if (cascade.a() && items.size() > 0 && !((cs)items.get(0)).a.C) {
               View cascadeAnchor = cascade.t;
               if (cascadeAnchor != null && cascadeAnchor.isShown()) {
                  int count = items.size();
                  for (int i = 0; i < count; ++i) {
                     ((cs)items.get(i)).a.c();
                  }
                  break;
               }

               cascade.dismiss();
               return;
            }
            break;
         default:
            bn2 menuPopup = (bn2)this.target;
            rd1 popupWindow = menuPopup.m;
            // Same rule for a single popup: refreshed while the anchor is shown, dismissed when it
            // is null or hidden, untouched when a() is false or C is set.
            if (menuPopup.a() && !popupWindow.C) {
               View menuAnchor = menuPopup.r;
               if (menuAnchor != null && menuAnchor.isShown()) {
                  popupWindow.c();
                  return;
               }

               menuPopup.dismiss();
            }
      }

   }
}
