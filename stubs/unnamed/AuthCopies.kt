/*
 * Plain declarations for the names of the first commit's copy of AppAuth's authorization request
 * and androidx.browser's custom tabs (ComposeLambda case 7): just the members that code reads, handed on to
 * net.openid:appauth (the request's JSON, the browser's choice) where AppAuth's activities take over.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Binder
import android.os.IInterface
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

/** AuthorizationServiceConfiguration. */
class ServiceConfig(@JvmField val authEndpoint: Uri, @JvmField val tokenEndpoint: Uri, registrationEndpoint: Uri?, endSessionEndpoint: Uri?)

/** AuthorizationRequest. */
class AuthRequest(
    @JvmField val configuration: ServiceConfig,
    @JvmField val clientId: String,
    @JvmField val responseType: String,
    @JvmField val redirectUri: Uri,
    @JvmField val display: String?,
    @JvmField val loginHint: String?,
    @JvmField val prompt: String?,
    @JvmField val uiLocales: String?,
    @JvmField val scope: String?,
    @JvmField val state: String?,
    @JvmField val nonce: String?,
    @JvmField val codeVerifier: String?,
    @JvmField val codeChallenge: String?,
    @JvmField val codeChallengeMethod: String?,
    @JvmField val responseMode: String?,
    @JvmField val claims: String?,
    @JvmField val claimsLocales: String?,
    @JvmField val additionalParameters: Map<String, String>,
) {
    /** AppAuth's own request with these values, as its AuthorizationManagementActivity reads it. */
    fun toJson(): String = net.openid.appauth.AuthorizationRequest.Builder(
        net.openid.appauth.AuthorizationServiceConfiguration(configuration.authEndpoint, configuration.tokenEndpoint), clientId, responseType, redirectUri)
        .setDisplay(display).setLoginHint(loginHint).setPrompt(prompt).setUiLocales(uiLocales).setScope(scope).setState(state).setNonce(nonce)
        .setCodeVerifier(codeVerifier, codeChallenge, codeChallengeMethod).setResponseMode(responseMode).setClaimsLocales(claimsLocales)
        .setAdditionalParameters(additionalParameters).build().jsonSerializeString()
}

/** Preconditions. */
object Checks {
    fun notEmpty(value: String?, message: String) = require(!value.isNullOrEmpty()) { message }

    fun notNull(value: Any?, message: String) = requireNotNull(value) { message }
}

/** CodeVerifierUtil. */
object PkceVerifier {
    val pattern: Pattern = Pattern.compile("^[0-9a-zA-Z\\-._~]{43,128}$")

    fun check(verifier: String) = require(pattern.matcher(verifier).matches()) { "codeVerifier does not match the expected pattern" }
}

/** Logger. */
class AuthLog {
    fun log(level: Int, tag: String?, message: String, error: Throwable? = null) {
    }

    companion object {
        private val instance = AuthLog()

        fun get() = instance

        fun debug(format: String, vararg args: Any?) {
        }
    }
}

/** UriUtil. */
object UriParams {
    fun appendIfPresent(builder: Uri.Builder, name: String, value: Any?) {
        if (value != null) builder.appendQueryParameter(name, value.toString())
    }
}

/** CustomTabManager's connection. */
class BrowserConnection {
    @JvmField val latch = CountDownLatch(1)
    @JvmField val clientRef = AtomicReference<TabsClient?>()
}

/** BrowserDescriptor. */
class BrowserInfo(@JvmField val packageName: String, @JvmField val useCustomTab: Boolean?)

/** ICustomTabsService. */
interface TabsServiceProxy {
    fun newSession(callback: TabsCallback): Boolean
}

/** CustomTabsClient. */
class TabsClient(@JvmField val service: TabsServiceProxy, @JvmField val componentName: ComponentName)

/** ICustomTabsCallback's stub. */
class TabsCallback : Binder(), IInterface {
    override fun asBinder() = this
}

/** CustomTabsSession. */
class TabsSession(service: TabsServiceProxy, @JvmField val callback: TabsCallback, @JvmField val componentName: ComponentName)

/**
 * AuthorizationService, as the request code reads it: the browser is AppAuth's choice. No custom tabs service is
 * bound, so the request opens without a session (in a tab when the browser offers them).
 */
class AuthState(@JvmField val context: Context) {
    @JvmField var disposed = false
    @JvmField val connection = BrowserConnection().apply { latch.countDown() }
    @JvmField var browser: BrowserInfo? = net.openid.appauth.browser.BrowserSelector.select(context, net.openid.appauth.browser.AnyBrowserMatcher.INSTANCE)
        ?.let { BrowserInfo(it.packageName, it.useCustomTab) }
}
