package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.CalendarContract;

import com.lorlanex.app.LorlaNexApp;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.time.ZoneId;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

/**
 * One suspend block per stateLabel, 0 to 5. first, second and receiver hold that block's captured
 * values, and the casts in create and invokeSuspend must match what each label stored.
 */
public final class TaskContinuation extends BaseSuspendLambda implements ComposeFunction2 {
    public final byte stateLabel;
    public final Object first;
    public final Object second;
    public Object receiver;

    /**
     * Used by labels 0, 3 and 4, which capture their receiver when the block is built.
     */
    public TaskContinuation(Object receiver, Object first, Object second, Continuation completion, byte label) {
        super(2, completion);
        this.stateLabel = label;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
    }

    /**
     * Used by labels 1, 2 and 5, whose receiver is the argument later passed to create.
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
        byte label = this.stateLabel;
        Unit doneResult = Unit.INSTANCE;
        switch (label) {
            case 0:
                CoroutineScope agendaId = (CoroutineScope) first;
                ((TaskContinuation) create((Continuation) second, agendaId)).invokeSuspend(doneResult);
                return doneResult;
            case 1:
                MutablePreferences intervalEndTime = (MutablePreferences) first;
                return ((TaskContinuation) create((Continuation) second, intervalEndTime)).invokeSuspend(doneResult);
            case 2:
                CoroutineScope wgsToNgoolLatitude = (CoroutineScope) first;
                return ((TaskContinuation) create((Continuation) second, wgsToNgoolLatitude)).invokeSuspend(doneResult);
            case 3:
                CoroutineScope context = (CoroutineScope) first;
                ((TaskContinuation) create((Continuation) second, context)).invokeSuspend(doneResult);
                return doneResult;
            case 4:
                CoroutineScope state = (CoroutineScope) first;
                ((TaskContinuation) create((Continuation) second, state)).invokeSuspend(doneResult);
                return doneResult;
            default:
                MutablePreferences preferences = (MutablePreferences) first;
                ((TaskContinuation) create((Continuation) second, preferences)).invokeSuspend(doneResult);
                return doneResult;
        }
    }

    /**
     * Each run gets a fresh instance. Labels 1, 2 and 5 take the call's first argument as
     * receiver; the other labels copy the captured one.
     */
    @Override
    public final Continuation create(Continuation completion, Object first) {
        byte destLabel = this.stateLabel;
        Object bi7 = this.second;
        Object selfLabel = this.first;
        switch (destLabel) {
            case 0:
                return new TaskContinuation((CalendarRepository) this.receiver, (CalendarAccount) selfLabel,
                        (EventDraft) bi7, completion, (byte) 0);
            case 1: {
                TaskContinuation startDate = new TaskContinuation((String) selfLabel, (String) bi7, completion, (byte) 1);
                startDate.receiver = first;
                return startDate;
            }
            case 2: {
                TaskContinuation event = new TaskContinuation((SourceState) selfLabel, (TargetState) bi7, completion,
                        (byte) 2);
                event.receiver = first;
                return event;
            }
            case 3:
                return new TaskContinuation((InitFlag) this.receiver, (ClockDialState) selfLabel, (TimeState) bi7,
                        completion, (byte) 3);
            case 4:
                return new TaskContinuation((UpdateInstaller) this.receiver, (File) selfLabel, (UpdateRelease) bi7,
                        completion, (byte) 4);
            default: {
                TaskContinuation leafNode = new TaskContinuation((Set) selfLabel, (MutableState) bi7, completion,
                        (byte) 5);
                leafNode.receiver = first;
                return leafNode;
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
                    // A failed resumption is rethrown before any work is done.
                    ResultUtils.throwOnFailure(result);
                    AppHolder appHolder = ((CalendarRepository) this.receiver).appHolder;
                    CalendarAccount calendar = (CalendarAccount) this.first;
                    EventDraft draft = (EventDraft) this.second;
                    ContentValues values = new ContentValues();
                    // The account id is held as text and must parse as a long; a non-numeric id
                    // fails here, before anything is inserted.
                    values.put("calendar_id", Long.valueOf(Long.parseLong(calendar.id)));
                    values.put("title", draft.title);
                    values.put("eventLocation", draft.location);
                    values.put("description", draft.description);
                    values.put("dtstart", Long.valueOf(draft.startMillis));
                    values.put("dtend", Long.valueOf(draft.endMillis));
                    int allDay = draft.allDay ? 1 : 0;
                    values.put("allDay", Integer.valueOf(allDay));
                    // all-day events are stored in UTC
                    values.put("eventTimezone", allDay != 0 ? "UTC" : ZoneId.systemDefault().getId());
                    // A null URI from insert means the provider refused the row.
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
                    // Edits go to a copy, while the set read below comes from the original.
                    MutablePreferences preferences = mutablePref.toMutablePreferences();
                    String extractTypeHierarchy = (String) this.first;
                    String javaTypeFromType = (String) this.second;
                    PreferenceKey mWithTypeInformation = PreferenceKeys.idSetKey;
                    Set m2 = (Set) mutablePref.get(mWithTypeInformation);
                    // A missing id set is treated as empty.
                    if (m2 == null) {
                        m2 = EmptySet.INSTANCE;
                    }
                    // Sized for one more element. Insertion order is kept, and an id already
                    // present leaves the set unchanged.
                    AbstractCollection default1 = new LinkedHashSet<>(MapsKt.mapCapacity(m2.size() + 1));
                    default1.addAll((Collection) m2);
                    default1.add(extractTypeHierarchy);
                    preferences.set(mWithTypeInformation, default1);
                    // The value is stored under a key derived from the id, so a repeated id
                    // overwrites its earlier value.
                    preferences.set(PreferenceKeyFactory.keyFor(extractTypeHierarchy), javaTypeFromType);
                    return preferences.toPreferences();
                }
                case 2: {
                    ResultUtils.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.receiver;
                    SourceState inputStream = (SourceState) this.first;
                    TargetState getTheActiveNetwork = (TargetState) this.second;
                    // Two tasks share the same pair, as variants 1 and 2. UNDISPATCHED runs each
                    // one in the caller until its first suspension, so the first has started
                    // before the second is launched.
                    PairedTask task = new PairedTask(inputStream, getTheActiveNetwork, null, (byte) 1);
                    CoroutineStart start = CoroutineStart.UNDISPATCHED;
                    CoroutineBuilders.launch(scope, null, start, task, 1);
                    // Only the second job is returned.
                    return CoroutineBuilders.launch(scope, null, start,
                            new PairedTask(inputStream, getTheActiveNetwork, null, (byte) 2), 1);
                }
                case 3: {
                    TimeState bi36 = (TimeState) this.second;
                    ClockDialState l2 = (ClockDialState) this.first;
                    ResultUtils.throwOnFailure(result);
                    InitFlag routePoint = (InitFlag) this.receiver;
                    // Acts only when the flag is already TRUE. A first run with any other value
                    // just sets the flag, so that run changes nothing on the dial.
                    Boolean bool = routePoint.value;
                    Boolean bool2 = Boolean.TRUE;
                    if (Intrinsics.areEqual(bool, bool2)) {
                        l2.setHour(bi36.hourState.getIntValue());
                        // Example: 15 minutes gives 15 × 0.10471976 − 1.5707964 ≈ 0, and 0 minutes
                        // gives −1.5707964.
                        int y = bi36.minuteState.getIntValue();
                        // minutes to radians, shifted back by a quarter turn
                        l2.currentAngle = y * 0.10471976F - 1.5707964F;
                        TimeState hourSizePct = l2.timeState;
                        hourSizePct.update(y);
                        // hourAngle follows the new angle only when the selection is 1.
                        if (hourSizePct.getSelection() == 1) {
                            l2.hourAngle = CoreUtils.adjustAngle(l2.currentAngle);
                        }
                        Snapshot parseFirst = ResultUtils.currentSnapshot();
                        ValueCallback range = parseFirst != null ? parseFirst.getReadObserver() : null;
                        // The second update runs with state reads unobserved, so reading
                        // minuteState here subscribes nothing. The finally restores the previous
                        // snapshot even if the update throws.
                        Snapshot dOff = ResultUtils.makeCurrentNonObservable(parseFirst);
                        try {
                            hourSizePct.update(hourSizePct.minuteState.getIntValue());
                        } finally {
                            ResultUtils.restoreNonObservable(parseFirst, dOff, range);
                        }
                    }
                    // The flag is set on every run, including runs that skipped the sync.
                    routePoint.value = bool2;
                    return doneResult;
                }
                case 4: {
                    ResultUtils.throwOnFailure(result);
                    UpdateInstaller installer = (UpdateInstaller) this.receiver;
                    File file = (File) this.first;
                    UpdateRelease release = (UpdateRelease) this.second;
                    Context context = installer.context;
                    // Checks run in this order: size, digest, readability, package name, version,
                    // signer. The first check that fails rejects the file.
                    if (file.length() != release.size) {
                        UpdateInstaller.reject(file, "taille incorrecte");
                        throw null;
                    }
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        // The file is read in 64 KiB chunks, so it is never held in memory whole.
                        byte[] buffer = new byte[65536];
                        while (true) {
                            int read = stream.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            digest.update(buffer, 0, read);
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CommonHelpers.closeFinally(stream, e);
                        }
                    }
                    stream.close();
                    byte[] hash = digest.digest();
                    // The published digest may be in either letter case.
                    if (!UpdateInstaller.toHex(hash).equalsIgnoreCase(release.sha256)) {
                        UpdateInstaller.reject(file, "empreinte SHA-256 diff\u00e9rente de celle publi\u00e9e");
                        throw null;
                    }
                    PackageManager packageManager = context.getPackageManager();
                    // The same flag choice is used for the installed-package lookup below, so both
                    // signature sets are read the same way.
                    int sdk = Build.VERSION.SDK_INT;
                    int legacyFlags = 64;
                    PackageInfo packageArchiveInfo;
                    if (sdk >= 33) {
                        packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getPath(),
                                PackageManager.PackageInfoFlags.of(sdk >= 28 ? 134217728 : 64));
                    } else {
                        packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getPath(),
                                sdk >= 28 ? 134217728 : 64);
                    }
                    if (packageArchiveInfo == null) {
                        UpdateInstaller.reject(file, "fichier illisible");
                        throw null;
                    }
                    if (!Intrinsics.areEqual(packageArchiveInfo.packageName, context.getPackageName())) {
                        UpdateInstaller.reject(file, "ce n'est pas Mes Agendas");
                        throw null;
                    }
                    // the downloaded build must be newer than this one
                    if ((sdk >= 28 ? PackageCompat.getLongVersionCode(packageArchiveInfo)
                            : packageArchiveInfo.versionCode) <= 13L) {
                        // An equal version code is rejected as well.
                        UpdateInstaller.reject(file, "version plus ancienne que celle install\u00e9e");
                        throw null;
                    }
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                            sdk >= 28 ? 134217728 : legacyFlags);
                    // Signer digests must match as whole sets, so an added or a missing signer
                    // also rejects the file.
                    Set signatures = UpdateInstaller.signatureDigests(packageArchiveInfo);
                    if (!signatures.equals(UpdateInstaller.signatureDigests(packageInfo))) {
                        UpdateInstaller.reject(file, "sign\u00e9e par une autre cl\u00e9 que l'application install\u00e9e");
                        throw null;
                    }
                    return doneResult;
                }
                // If the edited set equals the original, the stored set is removed; otherwise the
                // edited set is written.
                default: {
                    MutablePreferences observeFileTransferService = (MutablePreferences) this.receiver;
                    ResultUtils.throwOnFailure(result);
                    MutableState editor = (MutableState) this.second;
                    Set getSetType = (Set) editor.getValue();
                    Set indexOfMinimum = (Set) this.first;
                    PreferenceKey keyHolder = CommonHelpers.storedSetKey;
                    if (Intrinsics.areEqual(getSetType, indexOfMinimum)) {
                        // A frozen preferences object must not change, so this path fails instead
                        // of writing.
                        if (!observeFileTransferService.frozen.get()) {
                            observeFileTransferService.preferencesMap.remove(keyHolder);
                        } else {
                            Errors.illegalState("Do mutate preferences once returned to DataStore.");
                            return null;
                        }
                    } else {
                        observeFileTransferService.setUnchecked(keyHolder, (Set) editor.getValue());
                    }
                    return doneResult;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
