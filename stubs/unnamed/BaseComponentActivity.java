// Stands for a library name: androidx.activity's ComponentActivity, with the state that the first commit's
// activities read from it (its result registry, request counter and lifecycle) as fields.
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseComponentActivity extends androidx.activity.ComponentActivity {
    public final ResultRegistry activityResultRegistry = new ResultRegistry(this);
    public final AtomicInteger nextRequestCode = new AtomicInteger();
    public final ActivityLifecycle lifecycleRegistry = new ActivityLifecycle(getLifecycle());
}
