// Stands for library names: Kotlin's Result.throwOnFailure, and the snapshot calls of the first commit's copy of a
// time picker, which no job reaches (plain declarations).
package unnamed;

public final class ResultUtils {
    private ResultUtils() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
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
