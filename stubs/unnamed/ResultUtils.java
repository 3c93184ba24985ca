// Stands for library names: Kotlin's Result.throwOnFailure, Compose's updateChangedFlags, and the snapshot calls of the first commit's copy of a
// time picker, which nothing runs (plain declarations).
package unnamed;

public final class ResultUtils {
    private ResultUtils() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** The changed flags a restarted composable passes on (Compose's updateChangedFlags). */
    public static int updateChangedFlags(int flags) {
        return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    /** The accounts' settings section (plain: MainContent's AccountsScreen draws the accounts). */
    public static void configSection(ConfigState config, AccountsState accounts, ComposeBlock block, Composer composer, int changed) {
    }

    public static Snapshot currentSnapshot() {
        return null;
    }

    public static Snapshot makeCurrentNonObservable(Snapshot snapshot) {
        return snapshot;
    }

    public static void restoreNonObservable(Snapshot previous, Snapshot current, ValueCallback observer) {
    }
}
