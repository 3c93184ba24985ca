/*
 * Bundles many small callbacks into one class: each instance keeps three captured values and a
 * case number, and invoke casts the captures and its two arguments to the types that case expects
 * before running its body. Most cases are composable bodies that take a Composer and change flags.
 * They either forward to another composable or skip when the composer reports no work, and several
 * remember a factory keyed on their inputs before building child lambdas. Case 7 instead takes an
 * auth configuration and an optional login hint and launches a PKCE authorization request in a
 * browser. Case 17 applies a drag delta to a scroller. The constructors differ only in which
 * argument goes into which capture slot, so a caller must pair a case number with captures in the
 * order that case reads them.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.RemoteException
import android.util.Base64
import android.util.Log
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import net.openid.appauth.AuthorizationManagementActivity
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

/**
 * Two-argument lambda holding three captured values; [caseId] selects which body runs.
 */
class ComposeLambda : ComposeFunction2 {
    /**
     * Chooses the branch of invoke and is fixed for the life of the instance. Values 0 through 20
     * each have their own branch; every other value, negative ones included, falls to the last
     * branch.
     */
    @JvmField
    val caseId: Byte
    /**
     * The three captures are untyped and are cast per case inside invoke, so a capture of the
     * wrong type is caught only when invoke runs, as a ClassCastException.
     */
    @JvmField
    val firstCapture: Any?
    @JvmField
    val secondCapture: Any?
    @JvmField
    val thirdCapture: Any?

    constructor(producer: ValueProducer?, request: PermissionRequest?, state: MutableState<*>?) {
        // Case 11 reads the PermissionRequest from firstCapture and the ValueProducer from
        // secondCapture. That is why the producer, though passed first, goes into the second slot.
        caseId = 11
        secondCapture = producer
        firstCapture = request
        thirdCapture = state
    }

    /**
     * The unchecked casts are needed for the generic MutableState, List, Set and Array captures
     * that several branches read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Composer.Empty is what rememberedValue returns while nothing has been stored in the
        // current slot yet. The remember blocks below compare against it by identity to detect a
        // first composition.
        val empty = Composer.Empty
        val unit = Unit
        // Every branch casts p1 and p2 before using them, even branches that ignore p2. Arguments
        // of the wrong type therefore fail with ClassCastException whatever the case.
        when (caseId.toInt()) {
            0 -> {
                // Forwards the captures to accountsSection. p2 is only cast, and the change flags
                // passed on come from updateChangedFlags with a fixed value rather than from the
                // caller's flags.
                val accounts = firstCapture as AccountsState
                val producer = secondCapture as ValueProducer
                val block = thirdCapture as ComposeBlock
                val composer = p1 as Composer
                p2 as Int
                AccountsUi.accountsSection(
                    accounts,
                    producer,
                    block,
                    composer,
                    ResultUtils.updateChangedFlags(1)
                )
                return unit
            }
            1 -> {
                val listState = firstCapture as AgendaListState
                val source = secondCapture as EventSource
                val context = thirdCapture as Context
                val composer = p1 as Composer
                val flags = p2 as Int
                // The arguments come from the low two bits of flags: flags 3 gives 1 and true, and
                // flags 2 gives 0 and false. When shouldExecute returns false, skipToGroupEnd
                // skips the whole group and leaves what the previous composition emitted.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The remembered day set serves as the key for restoring the list state and is
                    // also handed to the factory. A new value therefore yields both a fresh
                    // factory and freshly restored state.
                    val rememberDays =
                        ComposeStateKt.rememberDays(composer)
                    val keys = arrayOf<Any?>(rememberDays)
                    // Uses bitwise or rather than || so every changedInstance call runs. Each call
                    // records its argument in the composition even when an earlier one already
                    // reported a change.
                    val changed = composer.changedInstance(source) or
                        composer.changedInstance(context) or
                        composer.changedInstance(rememberDays)
                    var factory = composer.rememberedValue()
                    // A factory is built on first composition, when the slot is still Empty, or
                    // when the source, context or day set changed, and it is stored for later
                    // passes. Otherwise the stored factory is reused unchanged.
                    if (changed || factory === empty) {
                        // Case 13 builds the same class with its own captures and byte 2 where
                        // this branch passes byte 0.
                        factory = EventDataFactory(
                            source,
                            context,
                            rememberDays,
                            null,
                            0.toByte()
                        )
                        composer.updateRememberedValue(factory)
                    }
                    // Passes the captured list state, the day-set key array and the factory. The
                    // result, cast to AgendaListState, is what the child lambda receives in place
                    // of the captured state.
                    val savedState = ComposeStateKt.rememberSaved(
                        listState,
                        keys,
                        factory as ValueProducer,
                        composer
                    ) as AgendaListState
                    // Wraps the content in a composable lambda with a fixed key and runs it. The
                    // wrapper gets the source together with the state restored above.
                    ComposeStateKt.recompose(
                        ListFactory.composableLambda(
                            608094798,
                            ComposeWrapper(
                                source,
                                savedState,
                                1.toByte()
                            ),
                            composer
                        ),
                        composer,
                        6
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val modifier = firstCapture as Modifier
                val state = secondCapture as MutableState<*>
                val rowScope = thirdCapture as IconRowScope
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The toggle is remembered without keys, so it is built once per slot. It
                    // keeps the first MutableState it captured, even if a later instance carries a
                    // different one.
                    var toggle = composer.rememberedValue()
                    if (toggle === empty) {
                        toggle = StateToggle(state, 0.toByte())
                        composer.updateRememberedValue(toggle)
                    }
                    // The captured modifier gains the toggle as its action, so acting on the box
                    // below runs the toggle over the captured state.
                    val clickModifier = ColorUtils.withAction(
                        modifier,
                        toggle as ValueProducer
                    )
                    val policy = AlignmentUtils.boxPolicy(
                        Alignments.boxAlignment,
                        true
                    )
                    // The key hash, the current composition locals and the materialized modifier
                    // are collected before the node starts. The updaters below write them onto
                    // whichever node is current at that point.
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionContext()
                    val nodeModifier = ColorUtils.materialize(
                        composer,
                        clickModifier
                    )
                    val factory = NodeSetters.nodeFactory
                    // A new node is created only while the composer is inserting. On recomposition
                    // the existing node is reused, and the setters that follow update it in place.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The setters run in a fixed order: measure policy, locals, key hash, attach
                    // callback, then modifier.
                    NodeUpdater.set(
                        composer,
                        NodeSetters.setMeasurePolicy,
                        policy
                    )
                    NodeUpdater.set(
                        composer,
                        NodeSetters.setLocalMap,
                        localMap
                    )
                    NodeUpdater.setInt(
                        composer,
                        keyHash,
                        NodeSetters.setKeyHash
                    )
                    NodeUpdater.setNoValue(
                        composer,
                        NodeSetters.onAttach
                    )
                    NodeUpdater.set(
                        composer,
                        NodeSetters.setModifier,
                        nodeModifier
                    )
                    // The row content is emitted into the node that was just configured.
                    RowContent.render(
                        0,
                        rowScope,
                        composer,
                        true
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                val modifier = firstCapture as Modifier
                val scheme = secondCapture as ColorScheme
                val rowScope = thirdCapture as IconRowScope
                val composer = p1 as Composer
                p2 as Int
                // Forwards to tint with a fixed change-flag value. p2 only has to be an Int.
                ColorUtils.tint(
                    modifier,
                    scheme,
                    rowScope,
                    composer,
                    ResultUtils.updateChangedFlags(385)
                )
                return unit
            }
            4 -> {
                val entity = firstCapture as AgendaEntity
                val agenda = secondCapture as Agenda
                val modifier = thirdCapture as Modifier
                val composer = p1 as Composer
                p2 as Int
                // Draws one event card from the captured entity, agenda and modifier. The caller's
                // flags are replaced by a fixed value.
                CalendarViewsKt.eventCard(
                    entity,
                    agenda,
                    modifier,
                    composer,
                    ResultUtils.updateChangedFlags(1)
                )
                return unit
            }
            5 -> {
                val block = thirdCapture as ComposeBlock
                // Only the entity may be null here. The block and the state are cast as non-null
                // and throw if missing.
                val entity = firstCapture as AgendaEntity?
                val state = secondCapture as MutableState<*>
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Of the app bar slots, the first gets the default title and the third an icon
                    // block over the captured block. The fourth gets a wrapper over the entity and
                    // state, built with byte 4. The trailing numbers are fixed flags passed as
                    // they are.
                    SurfaceKt.appBar(
                        CoroutineBuilders.defaultTitle,
                        null,
                        ListFactory.composableLambda(
                            1792975572,
                            IconBlock(
                                block,
                                0.toByte()
                            ),
                            composer
                        ),
                        ListFactory.composableLambda(
                            -255003253,
                            ComposeWrapper(
                                entity,
                                state,
                                4.toByte()
                            ),
                            composer
                        ),
                        0.0f,
                        null,
                        null,
                        composer,
                        3462,
                        242
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            6 -> {
                // Reads config from the second slot and accounts from the first. This matches the
                // (config, accounts, block, flags) constructor, which stores them in that crossed
                // order.
                val config = secondCapture as ConfigState
                val accounts = firstCapture as AccountsState
                val block = thirdCapture as ComposeBlock
                val composer = p1 as Composer
                p2 as Int
                ResultUtils.configSection(
                    config,
                    accounts,
                    block,
                    composer,
                    ResultUtils.updateChangedFlags(7)
                )
                return unit
            }
            7 -> {
                // Builds a PKCE authorization request and opens it in the browser.
                val callbacks = firstCapture as AuthCallbacks
                val authState = secondCapture as AuthState
                val config = thirdCapture as MutableState<Any?>
                // In this branch p1 and p2 are not composition arguments. p1 is the chosen auth
                // configuration and p2 an optional login hint. The configuration's name is written
                // to the captured state before any check below can throw.
                val authConfig = p1 as AuthConfig
                var loginHint = p2 as String?
                config.value = authConfig.name
                // Only the authorization and token endpoints come from the configuration. The two
                // trailing arguments are null.
                val serviceConfig = ServiceConfig(
                    Uri.parse(authConfig.authEndpoint),
                    Uri.parse(authConfig.tokenEndpoint),
                    null,
                    null
                )
                val clientId = authConfig.clientId
                val redirectUri = Uri.parse(authConfig.redirectUri)
                val additionalParameters = HashMap<String, String>()
                // The checks run before any random value is drawn. An empty client ID stops the
                // request here, and so does a null redirect URI.
                Checks.notEmpty(clientId, "client ID cannot be null or empty")
                Checks.notEmpty("code", "expected response type cannot be null or empty")
                Checks.notNull(redirectUri, "redirect URI cannot be null or empty")
                // State and nonce are each built from 16 fresh random bytes encoded with Base64.
                // They travel in the request so the redirect that comes back can be matched to it.
                val stateRandom = SecureRandom()
                val stateBytes = ByteArray(16)
                stateRandom.nextBytes(stateBytes)
                val state: String? = Base64.encodeToString(stateBytes, 11)
                if (state != null) {
                    Checks.notEmpty(state, "state cannot be empty if defined")
                }
                val nonceRandom = SecureRandom()
                val nonceBytes = ByteArray(16)
                nonceRandom.nextBytes(nonceBytes)
                val nonce: String? = Base64.encodeToString(nonceBytes, 11)
                if (nonce != null) {
                    Checks.notEmpty(nonce, "nonce cannot be empty if defined")
                }
                val verifierPattern: Pattern = PkceVerifier.pattern
                // The code verifier is built from 64 random bytes and must pass PkceVerifier.check
                // before a challenge is derived from it.
                val verifierRandom = SecureRandom()
                val verifierBytes = ByteArray(64)
                verifierRandom.nextBytes(verifierBytes)
                var codeVerifier: String? = Base64.encodeToString(verifierBytes, 11)
                val codeChallenge: String?
                val challengeMethod: String?
                if (codeVerifier != null) {
                    PkceVerifier.check(codeVerifier)
                    var challenge: String
                    try {
                        // The challenge is SHA-256 over the verifier's ISO-8859-1 bytes, then
                        // Base64-encoded. On a device without SHA-256 the verifier itself becomes
                        // a plain challenge. A missing ISO-8859-1 encoding aborts with
                        // IllegalStateException.
                        val digest = MessageDigest.getInstance("SHA-256")
                        digest.update((codeVerifier as java.lang.String).getBytes("ISO_8859_1"))
                        challenge = Base64.encodeToString(digest.digest(), 11)
                    } catch (e: NoSuchAlgorithmException) {
                        AuthLog.get().log(Log.WARN, null, "SHA-256 is not supported on this device! Using plain challenge", e)
                        challenge = codeVerifier
                    } catch (e: UnsupportedEncodingException) {
                        AuthLog.get().log(Log.ERROR, null, "ISO-8859-1 encoding not supported on this device!", e)
                        throw IllegalStateException("ISO-8859-1 encoding not supported", e)
                    }
                    codeChallenge = challenge
                    // The method is chosen by probing SHA-256 a second time. It reads S256 exactly
                    // when the digest above succeeded, and plain when the challenge fell back to
                    // the verifier.
                    var method = "plain"
                    try {
                        MessageDigest.getInstance("SHA-256")
                        method = "S256"
                    } catch (e: NoSuchAlgorithmException) {
                    }
                    challengeMethod = method
                } else {
                    // This branch runs only if encodeToString returned null. All three PKCE fields
                    // then become null, and the challenge parameters are left out of the URL
                    // below.
                    codeVerifier = null
                    codeChallenge = null
                    challengeMethod = null
                }
                // The configured scopes are joined into the single scope value the request
                // carries.
                val scope = CoroutineBuilders.joinScopes(authConfig.scopes)
                val prompt: String?
                if (loginHint != null) {
                    Checks.notEmpty(loginHint, "login hint must be null or not empty")
                    prompt = null
                } else {
                    Checks.notEmpty("select_account", "prompt must be null or non-empty")
                    prompt = "select_account"
                    loginHint = null
                }
                // The response type is code and the null arguments leave the optional fields
                // unset. The extra parameters are an empty unmodifiable map, so the loop over them
                // below adds nothing.
                val request = AuthRequest(
                    serviceConfig,
                    clientId,
                    "code",
                    redirectUri,
                    null,
                    loginHint,
                    prompt,
                    null,
                    scope,
                    state,
                    nonce,
                    codeVerifier,
                    codeChallenge,
                    challengeMethod,
                    null,
                    null,
                    null,
                    Collections.unmodifiableMap(HashMap(additionalParameters))
                )
                // Disposal is checked here and again after the browser intent is built. Whichever
                // check fails throws IllegalStateException through error().
                if (!authState.disposed) {
                    val connection = authState.connection as BrowserConnection
                    // Waits at most one second for the browser connection latch. On timeout the
                    // code goes on with whatever client is set by then, possibly none. An
                    // interrupt counts the latch down so other waiters are released as well.
                    val latch = connection.latch as CountDownLatch
                    try {
                        latch.await(1L, TimeUnit.SECONDS)
                    } catch (e: InterruptedException) {
                        AuthLog.get().log(Log.INFO, null, "Interrupted while waiting for browser connection")
                        latch.countDown()
                    }
                    // The client is still null when the connection never finished, and then no
                    // session is attempted.
                    val client = (connection.clientRef as AtomicReference<*>).get() as TabsClient?
                    var session: TabsSession?
                    if (client != null) {
                        val service = client.service
                        val callback = TabsCallback()
                        // The callback is registered as a binder under the Custom Tabs callback
                        // interface name, so the browser service can call back into it.
                        callback.attachInterface(callback, "android.support.customtabs.ICustomTabsCallback")
                        Handler(Looper.getMainLooper())
                        session = try {
                            // If newSession returns false or throws RemoteException, session stays
                            // null, and that case is logged as a warning just below.
                            if ((service as TabsServiceProxy).newSession(callback)) {
                                TabsSession(service, callback, client.componentName)
                            } else {
                                null
                            }
                        } catch (e: RemoteException) {
                            null
                        }
                        if (session == null) {
                            AuthLog.get().log(Log.WARN, null, "Failed to create custom tabs session through custom tabs client")
                        }
                    } else {
                        session = null
                    }
                    // With a session, the intent is pinned to the session's browser package and
                    // carries the session binder.
                    var intent = Intent("android.intent.action.VIEW")
                    if (session != null) {
                        intent.setPackage((session.componentName as ComponentName).packageName)
                        val sessionCallback = session.callback as TabsCallback
                        val bundle = Bundle()
                        bundle.putBinder("android.support.customtabs.extra.SESSION", sessionCallback)
                        intent.putExtras(bundle)
                    }
                    // Without a session, a null binder is still stored under the session extra.
                    // Under the Custom Tabs convention, the presence of that extra is what marks
                    // the intent as a Custom Tab launch.
                    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                        val bundle = Bundle()
                        bundle.putBinder("android.support.customtabs.extra.SESSION", null)
                        intent.putExtras(bundle)
                    }
                    // Instant apps are enabled and share state is set to 0 on this intent; these
                    // extras are lost if the intent is replaced below.
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                    intent.putExtras(Bundle())
                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                    if (!authState.disposed) {
                        // A missing browser ends in ActivityNotFoundException before any URL is
                        // built.
                        val browser = authState.browser as BrowserInfo?
                        if (browser == null) {
                            throw ActivityNotFoundException()
                        }
                        val useCustomTab = browser.useCustomTab
                        // The URL starts from the authorization endpoint and always gets
                        // redirect_uri, client_id and response_type. Each optional field then goes
                        // through appendIfPresent.
                        val builder = (request.configuration.authEndpoint as Uri).buildUpon()
                            .appendQueryParameter("redirect_uri", request.redirectUri.toString())
                            .appendQueryParameter("client_id", request.clientId)
                            .appendQueryParameter("response_type", request.responseType)
                        UriParams.appendIfPresent(builder, "display", request.display)
                        UriParams.appendIfPresent(builder, "login_hint", request.loginHint)
                        UriParams.appendIfPresent(builder, "prompt", request.prompt)
                        UriParams.appendIfPresent(builder, "ui_locales", request.uiLocales)
                        UriParams.appendIfPresent(builder, "state", request.state)
                        UriParams.appendIfPresent(builder, "nonce", request.nonce)
                        UriParams.appendIfPresent(builder, "scope", request.scope)
                        UriParams.appendIfPresent(builder, "response_mode", request.responseMode)
                        // The challenge and its method are added only when a verifier exists, so
                        // they are sent together or not at all.
                        if (request.codeVerifier != null) {
                            builder.appendQueryParameter("code_challenge", request.codeChallenge)
                                .appendQueryParameter("code_challenge_method", request.codeChallengeMethod)
                        }
                        UriParams.appendIfPresent(builder, "claims", request.claims)
                        UriParams.appendIfPresent(builder, "claims_locales", request.claimsLocales)
                        // Any extra parameters are appended after the standard ones, each key and
                        // value cast to String.
                        for (entry in (request.additionalParameters as Map<*, *>).entries) {
                            builder.appendQueryParameter(entry.key as String, entry.value as String)
                        }
                        val authUri = builder.build()
                        // When no Custom Tab is wanted, the intent is replaced by a plain VIEW
                        // intent, dropping the session and tab extras. Either way it is then aimed
                        // at the chosen browser package and the built URL. A null useCustomTab
                        // throws NullPointerException here.
                        if (!useCustomTab!!) {
                            intent = Intent("android.intent.action.VIEW")
                        }
                        intent.setPackage(browser.packageName)
                        intent.setData(authUri)
                        AuthLog.debug("Using %s as browser for auth, custom tab = %s", intent.getPackage(), useCustomTab.toString())
                        val context = authState.context as Context
                        // The browser intent is not started directly. It rides inside an intent
                        // for AppAuth's AuthorizationManagementActivity, together with the request
                        // as JSON, the request type and null complete and cancel intents.
                        // callbacks.launch starts that outer intent.
                        val managementIntent = Intent(context, AuthorizationManagementActivity::class.java)
                        managementIntent.putExtra("authIntent", intent)
                        managementIntent.putExtra("authRequest", request.toJson())
                        managementIntent.putExtra("authRequestType", "authorization")
                        managementIntent.putExtra("completeIntent", null as Parcelable?)
                        managementIntent.putExtra("cancelIntent", null as Parcelable?)
                        callbacks.launch(managementIntent)
                        return unit
                    }
                    error("Service has been disposed and rendered inoperable")
                } else {
                    error("Service has been disposed and rendered inoperable")
                }
                return null
            }
            8 -> {
                val icon = firstCapture as IconSource
                val button = secondCapture as ButtonState
                val state = thirdCapture as MutableState<*>
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Here the first and fourth app bar slots get lambdas and the second and third
                    // are null. The first shows the captured icon; the fourth wraps the button and
                    // state with byte 6.
                    SurfaceKt.appBar(
                        ListFactory.composableLambda(
                            -2124178548,
                            IconSlot(icon, 1.toByte()),
                            composer
                        ),
                        null,
                        null,
                        ListFactory.composableLambda(
                            -1089316223,
                            ComposeWrapper(
                                button,
                                state,
                                6.toByte()
                            ),
                            composer
                        ),
                        0.0f,
                        null,
                        null,
                        composer,
                        3078,
                        246
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            9 -> {
                val widget = firstCapture as CalendarAgendaWidget
                val monthState = secondCapture as MonthState
                val context = thirdCapture as Context
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The preferences local is read inside its own replaceable group, which is
                    // closed right after. A null value throws NullPointerException with the
                    // message of a failed non-null cast.
                    composer.startReplaceableGroup(-534706435)
                    val consumed = composer.consume(
                        PreferenceLocals.preferences
                    )
                    if (consumed == null) {
                        throw NullPointerException("null cannot be cast to non-null type androidx.datastore.preferences.core.Preferences")
                    }
                    val preferences = consumed as PreferenceSnapshot
                    composer.endGroup(false)
                    // A missing index defaults to 0. Agenda view is on only when the widget uses
                    // the compact layout and the stored flag is Boolean TRUE, so a missing flag
                    // means off.
                    val index = (preferences.get(CalendarAgendaWidget.INDEX_KEY) as Int?) ?: 0
                    val set = preferences.get(
                        ComposeStateKt.SELECTED_IDS_KEY
                    ) as Set<*>?
                    val agendaView = widget.useCompactLayout() && (
                        preferences.get(CalendarAgendaWidget.AGENDA_VIEW_KEY) ==
                        java.lang.Boolean.TRUE
                    )
                    // The index, selected ids and agenda view flag key the restored month state.
                    // The factory is also rebuilt when the widget or context changes, though those
                    // two are not restore keys.
                    val keys = arrayOf<Any?>(index, set, agendaView)
                    val changed = composer.changedInstance(widget) or
                        composer.changedInstance(context) or
                        composer.changedInt(index) or
                        composer.changedInstance(set) or
                        composer.changedBoolean(agendaView)
                    var factory = composer.rememberedValue()
                    if (changed || factory === empty) {
                        factory = MonthStateFactory(widget, context, index, set, agendaView, null)
                        composer.updateRememberedValue(factory)
                    }
                    // The month state restored for these keys replaces the captured one for
                    // everything below.
                    val savedMonth = ComposeStateKt.rememberSaved(
                        monthState,
                        keys,
                        factory as ValueProducer,
                        composer
                    ) as MonthState
                    // The date is chosen in order: the stored epoch day if it lies in the shown
                    // month, else the month state's selected date if it does, else the month's
                    // first day. For example, with March shown, a stored April day is dropped and
                    // a selected March 10th is used.
                    val epochDay = preferences.get(
                        CalendarAgendaWidget.DELTA_KEY
                    ) as Long?
                    var date: LocalDate? = null
                    // A null epoch day means the key is absent, and the code falls straight to the
                    // selected date.
                    if (epochDay != null) {
                        date = LocalDate.ofEpochDay(epochDay)
                        if (YearMonth.from(date) != savedMonth.month) {
                            date = null
                        }
                    }
                    if (date == null) {
                        date = savedMonth.selected
                        val month = savedMonth.month
                        if (YearMonth.from(date) != month) {
                            date = null
                        }
                        if (date == null) {
                            date = month.atDay(1)
                        }
                    }
                    // Height comes first from the stored value and otherwise from the widget
                    // options' appWidgetMaxHeight, which defaults to 0 when absent.
                    val storedHeight = preferences.get(
                        CalendarAgendaWidget.HEIGHT_KEY
                    ) as Int?
                    val height: Int
                    if (storedHeight == null) {
                        // Each branch opens and closes its own keyed group, so the group layout
                        // stays consistent with whichever branch ran in the previous composition.
                        composer.startReplaceGroup(1196456679)
                        height = (composer.consume(
                            WidgetLocals.options
                        ) as Bundle).getInt("appWidgetMaxHeight", 0)
                        composer.endGroup(false)
                    } else {
                        composer.startReplaceGroup(1196455222)
                        composer.endGroup(false)
                        height = storedHeight
                    }
                    // Zero or a negative height counts as missing. For example, a stored 0 leaves
                    // heightDp null and maxHeight comes from the size local, while a stored 180
                    // makes maxHeight come from HeightDp(180f).
                    var positiveHeight: Int? = height
                    if (height <= 0) {
                        positiveHeight = null
                    }
                    val heightDp = if (positiveHeight != null) {
                        HeightDp(positiveHeight.toFloat())
                    } else {
                        null
                    }
                    val maxHeight: Float
                    if (heightDp == null) {
                        composer.startReplaceGroup(1196460118)
                        maxHeight = Dimens.height(
                            (composer.consume(PreferenceLocals.size) as Dimens).packed
                        )
                        composer.endGroup(false)
                    } else {
                        composer.startReplaceGroup(1196455251)
                        composer.endGroup(false)
                        maxHeight = heightDp.value
                    }
                    // The content lambda gets the widget, the restored month state, the chosen
                    // date and the resolved maximum height.
                    ComposeStateKt.recompose(
                        ListFactory.composableLambda(
                            -396874146,
                            AgendaContentBuilder(
                                widget,
                                savedMonth,
                                date,
                                maxHeight
                            ),
                            composer
                        ),
                        composer,
                        6
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            10 -> {
                val permission = firstCapture as PermissionState
                val producer = secondCapture as ValueProducer
                val state = thirdCapture as MutableState<*>
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The gated block is keyed only on the permission and the producer, both
                    // compared by equality. The state is not a key, so a remembered block keeps
                    // the state it was built with.
                    val changed = composer.changed(permission) or composer.changed(producer)
                    var block = composer.rememberedValue()
                    if (changed || block === empty) {
                        block = GatedBlock(
                            permission,
                            producer,
                            state,
                            8.toByte()
                        )
                        composer.updateRememberedValue(block)
                    }
                    // Shows the dialog over the remembered block with grantedRule, where case 11
                    // uses deniedRule. The remaining arguments are fixed.
                    PermissionUtils.dialog(
                        block as ComposeBlock,
                        null,
                        false,
                        null,
                        null,
                        null,
                        PermissionUtils.grantedRule,
                        composer,
                        805306368,
                        510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            11 -> {
                val producer = secondCapture as ValueProducer
                val request = firstCapture as PermissionRequest
                val state = thirdCapture as MutableState<*>
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The producer is compared by equality and the request by instance identity. A
                    // new but equal request object therefore rebuilds the block with byte 10.
                    val changed = composer.changed(producer) or composer.changedInstance(request)
                    var block = composer.rememberedValue()
                    if (changed || block === empty) {
                        block = GatedBlock(
                            producer,
                            request,
                            state,
                            10.toByte()
                        )
                        composer.updateRememberedValue(block)
                    }
                    PermissionUtils.dialog(
                        block as ComposeBlock,
                        null,
                        false,
                        null,
                        null,
                        null,
                        PermissionUtils.deniedRule,
                        composer,
                        805306368,
                        510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            12 -> {
                val agenda = firstCapture as Agenda
                val list = thirdCapture as List<*>
                val producer = secondCapture as ValueProducer
                val composer = p1 as Composer
                p2 as Int
                // Shows the agenda with the captured list and producer under a fixed change-flag
                // value.
                PermissionUtils.showAgenda(
                    agenda,
                    list,
                    producer,
                    composer,
                    ResultUtils.updateChangedFlags(1)
                )
                return unit
            }
            13 -> {
                val events = firstCapture as EventsState
                val agendaScreen = secondCapture as AgendaScreen
                val context = thirdCapture as Context
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Follows the same restore-then-render pattern as case 1, keyed on the
                    // remembered days, but for the agenda screen and events state. The factory
                    // uses byte 2 and the wrapper byte 7.
                    val rememberDays2 =
                        ComposeStateKt.rememberDays(composer)
                    val keys = arrayOf<Any?>(rememberDays2)
                    val changed = composer.changedInstance(agendaScreen) or
                        composer.changedInstance(context) or
                        composer.changedInstance(rememberDays2)
                    var factory = composer.rememberedValue()
                    if (changed || factory === empty) {
                        factory = EventDataFactory(
                            agendaScreen,
                            context,
                            rememberDays2,
                            null,
                            2.toByte()
                        )
                        composer.updateRememberedValue(factory)
                    }
                    val savedEvents = ComposeStateKt.rememberSaved(
                        events,
                        keys,
                        factory as ValueProducer,
                        composer
                    ) as EventsState
                    ComposeStateKt.recompose(
                        ListFactory.composableLambda(
                            -596178754,
                            ComposeWrapper(
                                agendaScreen,
                                savedEvents,
                                7.toByte()
                            ),
                            composer
                        ),
                        composer,
                        6
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            14 -> {
                val agendaScreen = firstCapture as AgendaScreen
                val events = secondCapture as EventsState
                val entity = thirdCapture as AgendaEntity
                val composer = p1 as Composer
                p2 as Int
                // Renders the events for the captured entity on the captured screen, passing the
                // events state as it was captured.
                agendaScreen.EventsForDate(
                    events,
                    entity,
                    composer,
                    ResultUtils.updateChangedFlags(513)
                )
                return unit
            }
            15 -> {
                val account = firstCapture as Account
                val firstProducer = secondCapture as ValueProducer
                val secondProducer = thirdCapture as ValueProducer
                val composer = p1 as Composer
                p2 as Int
                // Draws one account row with both captured producers in their slot order: second,
                // then third.
                ListFactory.accountRow(
                    account,
                    firstProducer,
                    secondProducer,
                    composer,
                    ResultUtils.updateChangedFlags(1)
                )
                return unit
            }
            16 -> {
                val label = firstCapture as String
                val value = secondCapture as String
                val block = thirdCapture as ComposeBlock
                val composer = p1 as Composer
                p2 as Int
                // Shows the label and value with the captured block, under a fixed change-flag
                // value.
                ListFactory.labeled(
                    label,
                    value,
                    block,
                    composer,
                    ResultUtils.updateChangedFlags(55)
                )
                return unit
            }
            17 -> {
                // This branch is not composable: p1 is the new drag position and p2 is a Float
                // that is only cast.
                val drag = firstCapture as DragState
                val scrolling = secondCapture as DensityScope
                val scroller = thirdCapture as Scroller
                val floatValue = p1 as Float
                p2 as Float
                // Only the change since the last applied position is scrolled, and lastValue
                // advances by what the scroller actually consumed. With reverse and the
                // conversions leaving values unchanged: lastValue 10, new value 25 requests 15; if
                // 9 is consumed, lastValue becomes 19, and a repeat call at 25 requests the
                // remaining 6.
                val offset = scrolling.toOffset(
                    scrolling.reverse(floatValue - drag.lastValue)
                )
                val logic = scroller.logic
                val consumed = scrolling.reverse(
                    scrolling.toAxisValue(
                        logic.scroll(
                            logic.scrollScope,
                            offset,
                            1
                        )
                    )
                )
                drag.lastValue += consumed
                return unit
            }
            18 -> {
                val carousel = firstCapture as CarouselState
                val modifier = secondCapture as Modifier
                val rowScope = thirdCapture as IconRowScope
                val composer = p1 as Composer
                p2 as Int
                // Renders one carousel item over the captured modifier and row scope.
                ComposeScreens.item(
                    carousel,
                    modifier,
                    rowScope,
                    composer,
                    ResultUtils.updateChangedFlags(7)
                )
                return unit
            }
            19 -> {
                val source = firstCapture as DataSource
                val args = thirdCapture as Array<Any?>
                val producer = secondCapture as ValueProducer
                val composer = p1 as Composer
                p2 as Int
                // The captured array goes to load as it is, together with the producer.
                source.load(
                    args,
                    producer,
                    composer,
                    ResultUtils.updateChangedFlags(1)
                )
                return unit
            }
            20 -> {
                val update = firstCapture as UpdateInfo
                val checker = secondCapture as UpdateChecker
                val status = thirdCapture as MutableState<*>
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Builds a column with 12 spacing between children. The node is set up the
                    // same way as in case 2 but closed with endGroup(true) after its children.
                    val policy = ColumnPolicies.column(
                        SpacedBy(12.0f, AlignmentFunction(0.toByte())),
                        Alignments.columnAlignment,
                        composer,
                        6
                    )
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionContext()
                    val nodeModifier = ColorUtils.materialize(
                        composer,
                        ModifierHolder.base
                    )
                    val factory = NodeSetters.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(
                        composer,
                        NodeSetters.setMeasurePolicy,
                        policy
                    )
                    NodeUpdater.set(
                        composer,
                        NodeSetters.setLocalMap,
                        localMap
                    )
                    NodeUpdater.setInt(
                        composer,
                        keyHash,
                        NodeSetters.setKeyHash
                    )
                    NodeUpdater.setNoValue(
                        composer,
                        NodeSetters.onAttach
                    )
                    NodeUpdater.set(
                        composer,
                        NodeSetters.setModifier,
                        nodeModifier
                    )
                    // The notice text wraps a fixed French sentence around the update's version
                    // name and uses the body style from the typography local.
                    TextUtils.text(
                        StringUtils.concat(
                            "La version ",
                            update.versionName,
                            " de Mes Agendas est publiée. Vos comptes, agendas et widgets sont conservés."
                        ),
                        null,
                        0L,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.consume(
                            TextLocals.typography
                        ) as TextStyle).body,
                        composer,
                        0,
                        0,
                        131070
                    )
                    // The banner reads the status state's current value during composition, so a
                    // change to that state recomposes this branch.
                    ColorUtils.updateBanner(
                        status.value as UpdateStatus,
                        checker,
                        composer,
                        0
                    )
                    composer.endGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Any caseId outside 0 to 20 lands here. An unmatched value therefore renders
                // dayEvents and fails only if the captures do not cast.
                val entity = firstCapture as AgendaEntity
                val date = secondCapture as LocalDate
                val zoneId = thirdCapture as ZoneId
                val composer = p1 as Composer
                p2 as Int
                ComposeStateKt.dayEvents(
                    entity,
                    date,
                    zoneId,
                    composer,
                    ResultUtils.updateChangedFlags(9)
                )
                return unit
            }
        }
    }

    /**
     * Case 5 reads the block from the third slot and the entity from the first, so the parameters
     * are stored out of their passed order. The entity may be null.
     */
    constructor(block: ComposeBlock?, entity: AgendaEntity?, state: MutableState<*>?) {
        caseId = 5
        thirdCapture = block
        firstCapture = entity
        secondCapture = state
    }

    /**
     * Sets case 6 and stores config second and accounts first, matching the reads in that branch.
     * Only the three captures and the case number are kept.
     */
    constructor(config: ConfigState?, accounts: AccountsState?, block: ComposeBlock?, flags: Int) {
        caseId = 6
        secondCapture = config
        firstCapture = accounts
        thirdCapture = block
    }

    /**
     * Used for cases whose second capture is a ValueProducer, such as 0, 12 or 19. The producer
     * always goes into the second slot, and the other two values go into the first and third.
     */
    constructor(first: Any?, third: Any?, producer: ValueProducer?, flags: Int, caseId: Byte) {
        this.caseId = caseId
        firstCapture = first
        thirdCapture = third
        secondCapture = producer
    }

    /**
     * The general form: captures go into the slots in the order passed, with the case number last.
     */
    constructor(first: Any?, second: Any?, third: Any?, caseId: Byte) {
        this.caseId = caseId
        firstCapture = first
        secondCapture = second
        thirdCapture = third
    }

    /**
     * Uses the same slot order as the four-argument form. The Int is accepted, but only the
     * captures and the case number are kept.
     */
    constructor(first: Any?, second: Any?, third: Any?, flags: Int, caseId: Byte) {
        this.caseId = caseId
        firstCapture = first
        secondCapture = second
        thirdCapture = third
    }
}
