/*
 * Immutable holder for a single Android Bundle reference.
 */
package unnamed;

import android.os.Bundle;

public final class BundleHolder {
   public final Bundle bundle;

   public BundleHolder(Bundle bundle) {
      this.bundle = bundle;
   }
}
