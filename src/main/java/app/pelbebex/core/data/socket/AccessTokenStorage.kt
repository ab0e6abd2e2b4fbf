/*
 * Abstracts where the authenticator reads the base URL, client id and token, and where it saves
 * refreshed tokens.
 */
package app.pelbebex.core.data.socket

import app.pelbebex.core.data.api.dto.response.AccessToken

interface AccessTokenStorage {

    fun getBaseUrl(): String

    fun getClientId(): String

    fun saveToken(token: AccessToken)

    fun getToken(): AccessToken?
}
