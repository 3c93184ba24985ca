/*
 * Runs a refresh broadcast in the background. goAsync() keeps the broadcast pending after
 * onReceive returns, and that PendingResult is handed to a coroutine on the application's appScope
 * together with the context.
 */
package com.lorlanex.app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppContexts;
import unnamed.BroadcastBlock;
import unnamed.CoroutineBuilders;

/** Traite le broadcast de façon asynchrone dans la portée de l'application. */
public final class RefreshReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        PendingResult pending = goAsync();
        CoroutineBuilders.launch(AppContexts.app(context).appScope, null, null, new BroadcastBlock(context, pending, null, (byte) 28), 3);
    }
}
