package com.lorlanex.app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import unnamed.AppContexts;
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
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        switch (status) {
            case PackageInstaller.STATUS_PENDING_USER_ACTION: {
                // PENDING_USER_ACTION = Intent d'installation système "Voulez-vous installer cette application ?"
                Intent confirm = Build.VERSION.SDK_INT < 33
                        ? (Intent) intent.getParcelableExtra("android.intent.extra.INTENT")
                        : (Intent) ParcelableExtras.confirmIntent(intent);
                // With no confirmation intent nothing is shown and the update state is left
                // unchanged.
                if (confirm != null) {
                    context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return;
            }
            case PackageInstaller.STATUS_SUCCESS:
                // SUCCESS : rien à signaler
                return;
            default:
                UpdateChecker checker = (UpdateChecker) AppContexts.app(context).lazyUpdateChecker.getValue();
                // CONFLICT and INCOMPATIBLE share one message. Other unlisted codes use the system's
                // STATUS_MESSAGE when present, else the generic text.
                String message = status == PackageInstaller.STATUS_FAILURE_ABORTED ? "Installation annulée"
                    : status == PackageInstaller.STATUS_FAILURE_STORAGE ? "Espace de stockage insuffisant"
                    : status == PackageInstaller.STATUS_FAILURE_CONFLICT ? "Version incompatible avec l'application installée"
                    : status == PackageInstaller.STATUS_FAILURE_INCOMPATIBLE ? "Version incompatible avec l'application installée"
                    : intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE") != null ? intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE")
                    :
                        "Installation impossible";
                UpdateState state = (UpdateState) checker.state.getValue();
                // The update info from the ready, available or error state is carried into the new
                // error so it is not lost. Any other state gives null.
                UpdateInfo info = state instanceof UpdateReady ? ((UpdateReady) state).info
                    : state instanceof UpdateAvailable ? ((UpdateAvailable) state).info
                    : state instanceof UpdateError ? ((UpdateError) state).info
                    : null;
                checker.state.updateState(state, new UpdateError(message, info));
        }
    }
}
