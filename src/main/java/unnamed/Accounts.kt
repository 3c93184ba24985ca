package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import com.lorlanex.app.sync.SyncWorker
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

/** An account as the accounts list shows it. */
typealias Account = AccountEntity

/** A sign-in service's configuration. */
class AuthConfig(
    @JvmField val name: String,
    @JvmField val authEndpoint: String,
    @JvmField val tokenEndpoint: String,
    @JvmField val clientId: String,
    @JvmField val redirectUri: String,
    @JvmField val scopes: List<String>,
) {
    val source get() = if (name == MICROSOFT.name) AgendaKind.MICROSOFT else AgendaKind.GOOGLE

    companion object {
        // AppAuth's RedirectUriReceiverActivity takes this scheme back to the app.
        private const val REDIRECT = "com.lorlanex.app:/oauth2redirect"

        @JvmField val GOOGLE = AuthConfig("Google", "https://accounts.google.com/o/oauth2/v2/auth", "https://oauth2.googleapis.com/token",
            "mes-agendas.apps.googleusercontent.com", REDIRECT, listOf("openid", "email", "https://www.googleapis.com/auth/calendar"))

        @JvmField val MICROSOFT = AuthConfig("Microsoft", "https://login.microsoftonline.com/common/oauth2/v2.0/authorize",
            "https://login.microsoftonline.com/common/oauth2/v2.0/token", "mes-agendas", REDIRECT, listOf("offline_access", "User.Read", "Calendars.ReadWrite"))

        /** The service's configuration with its addresses where the lorlanex.server setting sends them. */
        fun of(config: AuthConfig) = AuthConfig(config.name, HttpApi.serverUrl(config.authEndpoint), HttpApi.serverUrl(config.tokenEndpoint),
            config.clientId, config.redirectUri, config.scopes)
    }
}

/** The activity's launcher of AppAuth's authorization activity, whose result comes back to AuthService. */
class AuthCallbacks(private val launcher: (Intent) -> Unit) {
    fun launch(intent: Intent) = launcher(intent)
}

/** A token endpoint's refusal (a revoked or expired grant): the account must sign in again. */
class TokenRefused(message: String) : IOException(message)

/**
 * MainActivity's sign-in: ComposeLambda case 7 opens the service's authorization page (PKCE) through AppAuth's
 * activity; its result (the redirect's code) is exchanged for tokens, and the account is stored with its AppAuth
 * state and its address, then synced. Signing in again to a stored account (reconnecting) replaces its state.
 */
class AuthService(private val activity: ComponentActivity) {
    @JvmField val state = AuthState(activity)
    private val chosen = mutableStateOf<Any?>(null)
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val response = result.data?.let { AuthorizationResponse.fromIntent(it) }
        // The service whose sign-in page answered: the activity that opened it may have been recreated since (the phone turned).
        val config = listOf(AuthConfig.GOOGLE, AuthConfig.MICROSOFT)
            .firstOrNull { AuthConfig.of(it).authEndpoint == response?.request?.configuration?.authorizationEndpoint?.toString() }
        val app = AppContexts.app(activity)
        if (response != null && config != null) CoroutineBuilders.launch(app.appScope, null, null, {
            runCatching { addAccount(app, config.source, response) }.onFailure { android.util.Log.w("MesAgendas", "Connexion impossible", it) }
        }, 3)
    }
    private val request = ComposeLambda(AuthCallbacks { launcher.launch(it) }, state, chosen, 7.toByte())

    /** Opens the service's sign-in, for that address when one is given. */
    fun signIn(config: AuthConfig, loginHint: String?) {
        request.invoke(AuthConfig.of(config), loginHint)
    }

    fun dispose() {
        state.disposed = true
    }

    companion object {
        suspend fun addAccount(context: Context, source: AgendaKind, response: AuthorizationResponse) {
            val auth = net.openid.appauth.AuthState(response, tokens(response.createTokenExchangeRequest()), null)
            val token = auth.accessToken!!
            val email = (if (source == AgendaKind.MICROSOFT) GraphCalendarClient.fetchUserEmail(token) else GoogleCalendarClient.fetchPrimaryCalendarId(token))
                ?: error("Compte sans adresse")
            AppContexts.app(context).repository.store.upsertAccount(
                AccountEntity("${source.name.lowercase()}:$email", source, email, auth.jsonSerializeString(), false, null, null))
            SyncWorker.run(context)
        }

        /** Posts a token request (the code's exchange, or a refresh) to its endpoint. */
        suspend fun tokens(request: TokenRequest): TokenResponse = withContext(Dispatchers.IO) {
            val connection = URL(request.configuration.tokenEndpoint.toString()).openConnection() as HttpURLConnection
            try {
                val form = (request.requestParameters + ("client_id" to request.clientId)).entries
                    .joinToString("&") { URLEncoder.encode(it.key, Charsets.UTF_8) + "=" + URLEncoder.encode(it.value, Charsets.UTF_8) }
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(form.toByteArray()) }
                val code = connection.responseCode
                val text = (if (code in 200..299) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
                if (code !in 200..299) throw TokenRefused("HTTP $code: $text")
                TokenResponse.Builder(request).fromResponseJsonString(text).build()
            } finally {
                connection.disconnect()
            }
        }
    }
}
