/*
 * Suspend lambda with two arguments whose byte label selects one of six bodies. These insert a
 * calendar event, add an id and value to preferences, launch two paired tasks, sync a clock dial
 * to a time, verify a downloaded update file, or store or clear a chosen calendar set. invoke
 * builds a fresh instance through create, which copies the label and captured values and, for
 * labels 1, 2 and 5, puts invoke's first argument into receiver. invokeSuspend then runs the body
 * once, and throwables leave it unchanged via sneakyThrow.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.CalendarContract;

import androidx.compose.runtime.MutableState;

import com.lorlanex.app.LorlaNexApp;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.time.ZoneId;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class TaskContinuation extends BaseSuspendLambda implements ComposeFunction2 {
    /**
     * Chooses the body in invoke, create and invokeSuspend; every value above 4 takes the label-5
     * body.
     */
    public final byte stateLabel;
    public final Object first;
    public final Object second;
    /**
     * Per-call receiver: captured at construction for labels 0, 3 and 4, or assigned by create
     * from invoke's first argument for labels 1, 2 and 5.
     */
    public Object receiver;

    public TaskContinuation(Object receiver, Object first, Object second, Continuation completion, byte label) {
        super(2, completion);
        this.stateLabel = label;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
    }

    /**
     * Leaves receiver null; create sets it right afterwards for the labels that use this
     * constructor.
     */
    public TaskContinuation(Object first, Object second, Continuation completion, byte label) {
        super(2, completion);
        this.stateLabel = label;
        this.first = first;
        this.second = second;
    }

    /**
     * Labels 1 and 2 return the block's own result; every other label runs only for its effect and
     * returns Unit.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        // invoke's second argument is the completion and its first goes to create; each call runs
        // on a fresh copy, never on this instance.
        byte label = this.stateLabel;
        Unit doneResult = Unit.INSTANCE;
        switch (label) {
            case 0:
                ((TaskContinuation) create((Continuation) second, first)).invokeSuspend(doneResult);
                return doneResult;
            case 1:
                return ((TaskContinuation) create((Continuation) second, first)).invokeSuspend(doneResult);
            case 2:
                return ((TaskContinuation) create((Continuation) second, first)).invokeSuspend(doneResult);
            case 3:
                ((TaskContinuation) create((Continuation) second, first)).invokeSuspend(doneResult);
                return doneResult;
            case 4:
                ((TaskContinuation) create((Continuation) second, first)).invokeSuspend(doneResult);
                return doneResult;
            default:
                ((TaskContinuation) create((Continuation) second, first)).invokeSuspend(doneResult);
                return doneResult;
        }
    }

    @Override
    public final Continuation create(Continuation completion, Object first) {
        byte destLabel = this.stateLabel;
        Object capturedSecond = this.second;
        Object capturedFirst = this.first;
        switch (destLabel) {
            case 0:
                // Labels 0, 3 and 4 pass this instance's receiver on and ignore create's second
                // argument.
                return new TaskContinuation((CalendarRepository) this.receiver, (PhoneCalendar) capturedFirst,
                        (EventDraft) capturedSecond, completion, (byte) 0);
            case 1: {
                TaskContinuation task = new TaskContinuation((String) capturedFirst, (String) capturedSecond, completion, (byte) 1);
                task.receiver = first;
                return task;
            }
            case 2: {
                TaskContinuation task = new TaskContinuation((SourceState) capturedFirst, (TargetState) capturedSecond, completion,
                        (byte) 2);
                task.receiver = first;
                return task;
            }
            case 3:
                return new TaskContinuation((InitFlag) this.receiver, (ClockDialState) capturedFirst, (TimeState) capturedSecond,
                        completion, (byte) 3);
            case 4:
                return new TaskContinuation((UpdateInstaller) this.receiver, (File) capturedFirst, (UpdateRelease) capturedSecond,
                        completion, (byte) 4);
            default: {
                TaskContinuation task = new TaskContinuation((Set) capturedFirst, (MutableState) capturedSecond, completion,
                        (byte) 5);
                task.receiver = first;
                return task;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            byte destLabel = this.stateLabel;
            Unit doneResult = Unit.INSTANCE;
            switch (destLabel) {
                case 0: {
                    // Each body first rethrows any failure carried in the resume value.
                    ResultUtils.throwOnFailure(result);
                    AppHolder appHolder = ((CalendarRepository) this.receiver).appHolder;
                    PhoneCalendar calendar = (PhoneCalendar) this.first;
                    EventDraft draft = (EventDraft) this.second;
                    ContentValues values = new ContentValues();
                    // The calendar id is held as text and must parse as a long; a non-numeric id
                    // fails here, before anything is inserted.
                    values.put("calendar_id", Long.valueOf(Long.parseLong(calendar.id)));
                    values.put("title", draft.title);
                    values.put("eventLocation", draft.location);
                    values.put("description", draft.description);
                    values.put("dtstart", Long.valueOf(draft.startMillis));
                    values.put("dtend", Long.valueOf(draft.endMillis));
                    // allDay is stored as 1 or 0, and the same int picks the time zone on the next
                    // line.
                    int allDay = draft.allDay ? 1 : 0;
                    values.put("allDay", Integer.valueOf(allDay));
                    // all-day events are stored in UTC
                    values.put("eventTimezone", allDay != 0 ? "UTC" : ZoneId.systemDefault().getId());
                    // insert returns null when the provider refuses the row; that case goes to
                    // Errors.illegalState with a message, otherwise the body ends with Unit.
                    if (((LorlaNexApp) appHolder.application).getContentResolver()
                            .insert(CalendarContract.Events.CONTENT_URI, values) == null) {
                        Errors.illegalState("Android a refus\u00e9 l'\u00e9v\u00e9nement");
                        return null;
                    }
                    return doneResult;
                }
                case 1: {
                    ResultUtils.throwOnFailure(result);
                    MutablePreferences mutablePref = (MutablePreferences) this.receiver;
                    // Changes go to a mutable copy, while the current id set is read from the
                    // receiver itself.
                    MutablePreferences preferences = mutablePref.toMutablePreferences();
                    String id = (String) this.first;
                    String value = (String) this.second;
                    PreferenceKey idsKey = PreferenceKeys.idSetKey;
                    Set ids = (Set) mutablePref.get(idsKey);
                    if (ids == null) {
                        // A missing id set counts as empty, so the first id yields a one-element
                        // set.
                        ids = EmptySet.INSTANCE;
                    }
                    // A new insertion-ordered set, sized for one more element, holds the old ids
                    // and then the new one. An id that is already present leaves the set unchanged
                    // ({a, b} plus b stays {a, b}), but the value under its key is still
                    // overwritten.
                    AbstractCollection newIds = new LinkedHashSet<>(MapsKt.mapCapacity(ids.size() + 1));
                    newIds.addAll((Collection) ids);
                    newIds.add(id);
                    preferences.set(idsKey, newIds);
                    preferences.set(PreferenceKeyFactory.keyFor(id), value);
                    // The edited copy is returned as immutable preferences; this is the lambda's
                    // result for label 1.
                    return preferences.toPreferences();
                }
                case 2: {
                    ResultUtils.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.receiver;
                    SourceState source = (SourceState) this.first;
                    TargetState target = (TargetState) this.second;
                    // Both tasks share source and target and differ only in tag 1 or 2. Each is
                    // launched with UNDISPATCHED, tag 1 first, and the tag-2 launch result is the
                    // lambda's result for label 2.
                    PairedTask task = new PairedTask(source, target, null, (byte) 1);
                    CoroutineStart start = CoroutineStart.UNDISPATCHED;
                    CoroutineBuilders.launch(scope, null, start, task, 1);
                    return CoroutineBuilders.launch(scope, null, start,
                            new PairedTask(source, target, null, (byte) 2), 1);
                }
                case 3: {
                    TimeState time = (TimeState) this.second;
                    ClockDialState dial = (ClockDialState) this.first;
                    ResultUtils.throwOnFailure(result);
                    InitFlag initialized = (InitFlag) this.receiver;
                    Boolean bool = initialized.value;
                    Boolean bool2 = Boolean.TRUE;
                    // The dial is synced only when the flag is already TRUE, so the first run
                    // merely sets the flag and each later run copies the time into the dial.
                    if (Intrinsics.areEqual(bool, bool2)) {
                        dial.setHour(time.hourState.getIntValue());
                        // Worked angles: minute 15 gives 15 × 0.10471976 − 1.5707964 ≈ 0, and
                        // minute 0 gives −1.5707964.
                        int minute = time.minuteState.getIntValue();
                        // minutes to radians, shifted back by a quarter turn
                        dial.currentAngle = minute * 0.10471976F - 1.5707964F;
                        TimeState dialTime = dial.timeState;
                        dialTime.update(minute);
                        // When the dial time's selection is 1, the hour angle also follows the new
                        // angle through CoreUtils.adjustAngle.
                        if (dialTime.getSelection() == 1) {
                            dial.hourAngle = CoreUtils.adjustAngle(dial.currentAngle);
                        }
                        // The second update runs with the current snapshot made non-observable;
                        // the finally block restores the snapshot and read observer even if update
                        // throws.
                        Snapshot snapshot = ResultUtils.currentSnapshot();
                        ValueCallback readObserver = snapshot != null ? snapshot.getReadObserver() : null;
                        Snapshot previous = ResultUtils.makeCurrentNonObservable(snapshot);
                        try {
                            dialTime.update(dialTime.minuteState.getIntValue());
                        } finally {
                            ResultUtils.restoreNonObservable(snapshot, previous, readObserver);
                        }
                    }
                    // The flag is set after the optional sync, whether or not the sync ran.
                    initialized.value = bool2;
                    return doneResult;
                }
                case 4: {
                    ResultUtils.throwOnFailure(result);
                    UpdateInstaller installer = (UpdateInstaller) this.receiver;
                    File file = (File) this.first;
                    UpdateRelease release = (UpdateRelease) this.second;
                    Context context = installer.context;
                    // The checks run in order, and the first failure calls UpdateInstaller.reject
                    // with the file and a reason: byte size, SHA-256 digest, readable archive,
                    // same package name, higher version code, same signing digests.
                    if (file.length() != release.size) {
                        UpdateInstaller.reject(file, "taille incorrecte");
                        throw null;
                    }
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        // Reads in 64 KiB chunks until read returns -1; a 100000-byte file is
                        // hashed as 65536 bytes, then 34464.
                        byte[] buffer = new byte[65536];
                        while (true) {
                            int read = stream.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            digest.update(buffer, 0, read);
                        }
                    } catch (Throwable e) {
                        // On a read error the stream is closed through closeFinally with that
                        // error, which is then rethrown; on success the stream is closed just
                        // after the loop.
                        try {
                            throw e;
                        } finally {
                            CommonHelpers.closeFinally(stream, e);
                        }
                    }
                    stream.close();
                    byte[] hash = digest.digest();
                    // The computed digest is compared as hex with the published one, ignoring
                    // case.
                    if (!UpdateInstaller.toHex(hash).equalsIgnoreCase(release.sha256)) {
                        UpdateInstaller.reject(file, "empreinte SHA-256 diff\u00e9rente de celle publi\u00e9e");
                        throw null;
                    }
                    PackageManager packageManager = context.getPackageManager();
                    int sdk = Build.VERSION.SDK_INT;
                    int legacyFlags = PackageManager.GET_SIGNATURES;
                    PackageInfo packageArchiveInfo;
                    // From API 33 the flags go through PackageInfoFlags; from API 28 signing
                    // certificates are requested instead of the older signatures flag.
                    if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                        packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getPath(),
                                PackageManager.PackageInfoFlags.of(sdk >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES));
                    } else {
                        packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getPath(),
                                sdk >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);
                    }
                    if (packageArchiveInfo == null) {
                        UpdateInstaller.reject(file, "fichier illisible");
                        throw null;
                    }
                    // The archive must declare this app's own package name.
                    if (!Intrinsics.areEqual(packageArchiveInfo.packageName, context.getPackageName())) {
                        UpdateInstaller.reject(file, "ce n'est pas Mes Agendas");
                        throw null;
                    }
                    // the downloaded build must be newer than this one
                    if ((sdk >= Build.VERSION_CODES.P ? PackageCompat.getLongVersionCode(packageArchiveInfo)
                            : packageArchiveInfo.versionCode) <= 13L) {
                        UpdateInstaller.reject(file, "version plus ancienne que celle install\u00e9e");
                        throw null;
                    }
                    // The installed package is read with the matching signature flag, so both
                    // digest sets are built the same way.
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                            sdk >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : legacyFlags);
                    Set signatures = UpdateInstaller.signatureDigests(packageArchiveInfo);
                    // The signature digest sets must be equal as sets, so a single differing or
                    // extra signer rejects the file.
                    if (!signatures.equals(UpdateInstaller.signatureDigests(packageInfo))) {
                        UpdateInstaller.reject(file, "sign\u00e9e par une autre cl\u00e9 que l'application install\u00e9e");
                        throw null;
                    }
                    return doneResult;
                }
                // If every calendar is ticked, the stored set is removed (the widget shows them all);
                // otherwise the ticked set is written.
                default: {
                    MutablePreferences preferences = (MutablePreferences) this.receiver;
                    ResultUtils.throwOnFailure(result);
                    MutableState selection = (MutableState) this.second;
                    Set selected = (Set) selection.getValue();
                    Set all = (Set) this.first;
                    PreferenceKey key = CommonHelpers.storedSetKey;
                    // Set equality compares contents, so ticking every calendar in any order
                    // counts as all of them.
                    if (Intrinsics.areEqual(selected, all)) {
                        // The key can be removed only while the preferences are not frozen; frozen
                        // preferences go to Errors.illegalState instead.
                        if (!preferences.frozen.get()) {
                            preferences.preferencesMap.remove(key);
                        } else {
                            Errors.illegalState("Do mutate preferences once returned to DataStore.");
                            return null;
                        }
                    } else {
                        // Otherwise the current selection, read again from the state, is written
                        // under the same key.
                        preferences.setUnchecked(key, (Set) selection.getValue());
                    }
                    return doneResult;
                }
            }
        } catch (Throwable thrown) {
            // Throwables, checked ones included, leave unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
