package com.lorlanex.app

import android.net.Uri
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

/** An account's stored AppAuth state after a sign-in that gave this access token. */
fun authState(token: String): String {
    val config = AuthorizationServiceConfiguration(Uri.parse("http://auth"), Uri.parse("http://token"))
    val request = TokenRequest.Builder(config, "client").setAuthorizationCode("code").setRedirectUri(Uri.parse("app:/r")).build()
    return AuthState().apply { update(TokenResponse.Builder(request).setAccessToken(token).build(), null) }.jsonSerializeString()
}
