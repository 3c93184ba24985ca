package com.lorlanex.app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import unnamed.AppContexts;
import unnamed.MutableState;
import unnamed.ParcelableExtras;
import unnamed.UpdateAvailable;
import unnamed.UpdateChecker;
import unnamed.UpdateError;
import unnamed.UpdateInfo;
import unnamed.UpdateReady;
import unnamed.UpdateState;

/**
 * Récepteur du résultat d'installation (extra EXTRA_STATUS).
 *
 * Android y renvoie soit la demande d'accord utilisateur
 * (STATUS_PENDING_USER_ACTION) — on lance alors le dialogue système — soit un
 * succès, qui ne change rien, soit une erreur qu'on publie dans l'état de mise à jour.
 */
public final class InstallResultReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing status defaults to 1, which goes to the error branch.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
        switch (status) {
            case -1: {
                // PENDING_USER_ACTION = Intent d'installation système "Voulez-vous installer cette application ?"
                Intent confirm = Build.VERSION.SDK_INT < 33
                        ? (Intent) intent.getParcelableExtra("android.intent.extra.INTENT")
                        : (Intent) ParcelableExtras.confirmIntent(intent);
                // With no confirmation intent nothing is shown and the update state is left
                // unchanged.
                if (confirm != null) {
                    context.startActivity(confirm.addFlags(268435456));
                }
                return;
            }
            case 0:
                // SUCCESS : rien à signaler
                return;
            default:
                UpdateChecker checker = (UpdateChecker) AppContexts.app(context).lazyUpdateChecker.getValue();
                MutableState this_$this$update$iv = checker.state;
                // Codes 5 and 7 share one message. Other unlisted codes use the system's
                // STATUS_MESSAGE when present, else the generic text.
                String str = status == 3 ? "Installation annulée"
                    : status == 6 ? "Espace de stockage insuffisant"
                    : status == 5 ? "Version incompatible avec l'application installée"
                    : status == 7 ? "Version incompatible avec l'application installée"
                    : intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE") != null ? intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE")
                    :
                        "Installation impossible";
                UpdateState state = (UpdateState) this_$this$update$iv.getValue();
                // The update info from the ready, available or error state is carried into the new
                // error so it is not lost. Any other state gives null.
                UpdateInfo info = state instanceof UpdateReady ? ((UpdateReady) state).info
                    : state instanceof UpdateAvailable ? ((UpdateAvailable) state).info
                    : state instanceof UpdateError ? ((UpdateError) state).info
                    : null;
                this_$this$update$iv.updateState(state, new UpdateError(str, info));
        }
    }
}
