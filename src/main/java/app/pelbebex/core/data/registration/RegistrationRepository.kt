/*
 * Forwards sign-up calls to the AuthApi service taken from the network dependency graph, adding no
 * mapping or error handling of its own, so callers see successes and failures exactly as the
 * service reports them.
 */
package app.pelbebex.core.data.registration

import app.pelbebex.api.service.AuthApi
import app.pelbebex.core.data.api.dto.request.PostPhoneCheck
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostUsernameCheck
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.PhoneCountryCode
import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider
import app.di.entry.DependencyGraph
import app.di.entry.entryPoint
import app.pelbebex.core.common.Result

/**
 * The sign-up calls: supported country codes, phone and username checks, and register. Each
 * returns the service's Result as is.
 */
class RegistrationRepository(
    networkComponentManager: PelbeBexNetworkComponentProvider
) {
    /**
     * The entry point is obtained when the repository is built; api then reads through it as a
     * property delegate.
     */
    private val apiLazy = networkComponentManager.entryPoint()
    private val api: DependencyGraph by apiLazy
    /**
     * A getter, not a stored field: every call asks the graph for AuthApi again and uses whatever
     * instance it gives.
     */
    private val service: AuthApi get() = api.getAuthApi()

    suspend fun getPhoneCountryCodes(): Result<ChatResponse<List<PhoneCountryCode>>> {
        return service.getCountries()
    }

    /**
     * The Int in the response is handed on unread.
     */
    suspend fun checkPhone(phoneCheck: PostPhoneCheck): Result<ChatResponse<Int>> {
        return service.checkPhone(phoneCheck)
    }

    suspend fun checkUsername(usernameCheck: PostUsernameCheck): Result<ChatResponseEmpty> {
        return service.checkUsername(usernameCheck)
    }

    suspend fun register(register: PostRegister): Result<ChatResponse<AccessToken>> {
        return service.register(register)
    }
}
