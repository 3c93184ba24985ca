/*
 * Hosts the main screen. onCreate creates the AuthService, sets the Compose content and, on
 * Android 13 or later, asks once for the notification permission. That request is registered with
 * the activity result registry by hand, which is only allowed while the lifecycle is below
 * STARTED. onStart makes sure a lifecycle-bound coroutine scope exists and launches a block on it
 * at every start. onDestroy disposes the AuthService created in onCreate.
 */
package com.lorlanex.app.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import unnamed.ActivityLifecycle;
import unnamed.ActivityViewModelLazy;
import unnamed.AuthService;
import unnamed.BaseComponentActivity;
import unnamed.ComposableBlock;
import unnamed.ComposeContent;
import unnamed.CoroutineBuilders;
import unnamed.EdgeToEdge;
import unnamed.LaunchObserver;
import unnamed.LifecycleBoundScope;
import unnamed.LifecycleState;
import unnamed.MainContent;
import unnamed.MainViewModel;
import unnamed.ObserverContainer;
import unnamed.ResultCallback;
import unnamed.ResultContract;
import unnamed.ResultRegistry;
import unnamed.ScopeBlock;
import unnamed.ScopeHolder;
import unnamed.SuspendBlock;
import unnamed.ViewModelProducer;

public final class MainActivity extends BaseComponentActivity {
    public AuthService authService;

    public final ActivityViewModelLazy viewModel$delegate = new ActivityViewModelLazy(Reflection.getOrCreateKotlinClass(MainViewModel.class), new ViewModelProducer(this, (byte) 1), new ViewModelProducer(this, (byte) 0), new ViewModelProducer(this, (byte) 2));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        // onDestroy requires this field to be set. If onCreate fails before this point, onDestroy
        // throws an uninitialized-property error.
        authService = new AuthService(this);
        MainContent content = new MainContent(this, (byte) 0);
        ComposeContent.set(this, new ComposableBlock(-1553797118, true, content));

        // Android 13+ : la permission de notifications n'est demandée qu'une seule fois.
        // Below API 33 there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        SharedPreferences preferences = getSharedPreferences("updates", MODE_PRIVATE);
        if (preferences.getBoolean("notificationsAsked", false)) {
            return;
        }
        // The flag is saved before the request is launched. Even if the dialog is dismissed or the
        // process dies mid-request, the prompt is not shown again.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("notificationsAsked", true);
        editor.apply();

        ResultContract contract = new ResultContract((byte) 1);
        ResultCallback callback = new ResultCallback((byte) 23);
        ResultRegistry registry = activityResultRegistry;
        // Each registration takes a fresh value from the incrementing counter, so two
        // registrations never share a key.
        String key = "activity_rq#" + nextRequestCode.getAndIncrement();
        LinkedHashMap containers = registry.keyToLifecycleContainers;
        ActivityLifecycle lifecycle = lifecycleRegistry;
        // Registering at STARTED or later throws. Inside onCreate the lifecycle has not yet
        // reached STARTED, so this check passes here.
        if (lifecycle.state.compareTo(LifecycleState.STARTED) >= 0) {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is "
                    + lifecycle.state + ". LifecycleOwners must call register before they are STARTED.";
            throw new IllegalStateException(message);
        }
        registry.registerKey(key);
        // An existing container for the key is reused; otherwise a new one is bound to this
        // lifecycle. The observer goes both onto the lifecycle and into the container's list
        // before the container is stored under the key.
        ObserverContainer container = (ObserverContainer) containers.get(key);
        if (container == null) {
            container = new ObserverContainer(lifecycle);
        }
        LaunchObserver observer = new LaunchObserver(registry, key, callback, contract);
        container.lifecycle.addObserver(observer);
        container.observers.add(observer);
        containers.put(key, container);

        LinkedHashMap requestCodes = registry.keyToRequestCode;
        ArrayList launchedKeys = registry.launchedKeys;
        Object requestCode = requestCodes.get(key);
        // registerKey is expected to have recorded a request code for the key, and that code is
        // passed to onLaunch.
        if (requestCode != null) {
            int index = ((Number) requestCode).intValue();
            // The key is marked as launched before onLaunch and removed again if onLaunch throws,
            // so a failed launch is not left listed as launched.
            launchedKeys.add(key);
            try {
                registry.onLaunch(index, contract, "android.permission.POST_NOTIFICATIONS");
                return;
            } catch (Exception e) {
                launchedKeys.remove(key);
                throw e;
            }
        }
        // Reached only when no request code was recorded for the key.
        ResultCallback.throwIllegalState("Attempting to launch an unregistered ActivityResultLauncher with contract ", contract, " and input ",
                "android.permission.POST_NOTIFICATIONS",
                ". You must ensure the ActivityResultLauncher is registered before calling launch().");
    }

    @Override
    public final void onDestroy() {
        AuthService service = authService;
        // A null field means onCreate never created the service. The error is raised here, so
        // super.onDestroy is not called in that case.
        if (service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("authService");
            throw null;
        }
        service.dispose();
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        ActivityLifecycle lifecycle = lifecycleRegistry;
        ScopeHolder holder = lifecycle.scopeHolder;
        LifecycleBoundScope scope;
        // La portée liée au cycle de vie n'est créée qu'une fois, même en cas d'accès concurrent.
        search:
        while (true) {
            // If another thread already stored a scope, that scope is used.
            scope = (LifecycleBoundScope) ((AtomicReference) holder.scopeRef).get();
            if (scope != null) {
                break;
            }
            CompletableJob job = SupervisorKt.SupervisorJob(null);
            CoroutineContext context = job.plus(Dispatchers.getMain().getImmediate());
            // Uses a SupervisorJob with the immediate main dispatcher, so work runs on the main
            // thread without re-posting when already on it.
            scope = new LifecycleBoundScope(lifecycle, context);
            AtomicReference ref = (AtomicReference) holder.scopeRef;
            do {
                // Only the thread whose compareAndSet succeeds launches the scope's setup block. A
                // thread that loses finds the reference non-null, leaves the inner loop, and on
                // the next outer pass picks up the winner's scope; its own scope is dropped and
                // never launched.
                if (ref.compareAndSet(null, scope)) {
                    CoroutineBuilders.launch(scope, Dispatchers.getMain().getImmediate(), null, new ScopeBlock(scope, null, (byte) 4), 2);
                    break search;
                }
            } while (ref.get() == null);
        }
        // Runs on every onStart, so each start launches a new block on the same shared scope.
        CoroutineBuilders.launch(scope, null, null, new SuspendBlock(this, null, (byte) 10), 3);
    }

    // Statics

    public static final int $stable = 0;
}
