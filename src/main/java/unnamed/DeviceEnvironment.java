/*
 * Decides once, at class initialization, whether the app runs under Robolectric by inspecting the
 * build fingerprint, and exposes the answer as a nullable static field.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public abstract class DeviceEnvironment {
    /** Non-null only when Build.FINGERPRINT, in lower case, is exactly "robolectric". */
    public static final RobolectricEnvironment robolectricEnvironment;

    static {
        String fingerprint = Build.FINGERPRINT;
        RobolectricEnvironment environment;
        if (fingerprint != null) {
            // Locale.ROOT keeps the lower-casing independent of the device's language settings.
            String lowerCase = fingerprint.toLowerCase(Locale.ROOT);
            if (lowerCase.equals("robolectric")) {
                environment = new RobolectricEnvironment();
            } else {
                environment = null;
            }
        } else {
            environment = null;
        }
        robolectricEnvironment = environment;
    }
}
