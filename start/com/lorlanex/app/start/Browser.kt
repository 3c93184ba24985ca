/*
 * Host stand-in (Robolectric, not the app): the phone's web browser, for the sign-in. Android would open the
 * service's sign-in page, the user would sign in there, and the page would send the browser to the app's
 * redirect address with a code; here the browser loads the page from the stand-in server, which signs in the
 * account seeded for that service at once, and Android hands the redirect to AppAuth's activities as on a phone.
 */
package com.lorlanex.app.start

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.Signature
import android.net.Uri
import androidx.activity.ComponentActivity
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object Browser {
    /** A browser app on the phone, which AppAuth chooses for the sign-in. */
    fun install(app: Application) {
        val browser = ComponentName("org.example.browser", "org.example.browser.BrowserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(browser.packageName).signatures = arrayOf(Signature("b0"))
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /**
     * Carries out the sign-in that the activity started: the page, its redirect, and the result back to the activity, or
     * to the one that Android recreated in its place meanwhile.
     */
    fun signIn(activity: Activity, recreated: ComponentActivity? = null) {
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .firstOrNull { it.intent.component?.className == AuthorizationManagementActivity::class.java.name } ?: error("No sign-in was started")
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request.intent).setup()
        val page = shadowOf(management.get()).nextStartedActivity.data!!
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val redirect = Uri.parse(connection.getHeaderField("Location") ?: error("The sign-in page answered ${connection.responseCode}"))
        connection.disconnect()
        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, redirect)).create().get()
        management.pause().newIntent(shadowOf(receiver).nextStartedActivity).resume()
        val result = shadowOf(management.get())
        if (recreated == null) shadowOf(activity).receiveResult(request.intent, result.resultCode, result.resultIntent)
        else recreated.activityResultRegistry.dispatchResult(request.requestCode, result.resultCode, result.resultIntent)
        // Robolectric keeps one list of the activities started: the browser's page and the redirect are done with.
        while (shadowOf(activity).nextStartedActivityForResult != null) Unit
    }
}
