/*
 * Forwards authentication calls to AuthApi: login, logout, sending and checking a verification
 * code, account recovery and password reset. Each suspend method passes its argument straight to
 * the service and returns the service's Result unchanged, with no mapping or retry here. The
 * service comes from a dependency graph that is reached through the network component's entry
 * point, so callers only need this class, not the API setup.
 */
package app.pelbebex.core.data.login

import app.pelbebex.api.service.AuthApi
import app.pelbebex.core.data.api.dto.request.PostAccountRecovery
import app.pelbebex.core.data.api.dto.request.PostLogin
import app.pelbebex.core.data.api.dto.request.PostResetPassword
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.AccountRecovery
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider
import app.di.entry.DependencyGraph
import app.di.entry.entryPoint
import app.pelbebex.core.common.Result

class AuthRemoteDataSource(
  networkComponentManager: PelbeBexNetworkComponentProvider
) {
  /**
   * Whatever entryPoint() returns must work as a property delegate, because api below reads
   * through it.
   */
  private val apiLazy = networkComponentManager.entryPoint()
  private val api: DependencyGraph by apiLazy
  /**
   * A getter, not a stored value: each access asks the graph for AuthApi again instead of keeping
   * one instance.
   */
  private val service: AuthApi get() = api.getAuthApi()

  suspend fun login(
    login: PostLogin
  ): Result<ChatResponse<AccessToken>> {
    return service.login(requestBody = login)
  }

  suspend fun logout(): Result<ChatResponseEmpty> {
    return service.logout()
  }

  suspend fun sendVerificationCode(verification: PostVerificationCode): Result<ChatResponseEmpty> {
    return service.sendVerificationCode(verification)
  }

  suspend fun checkVerificationCode(verification: PostVerificationCode): Result<ChatResponseEmpty> {
    return service.checkVerificationCode(verification)
  }

  suspend fun recoverAccount(recovery: PostAccountRecovery): Result<ChatResponse<AccountRecovery>> {
    return service.recoverAccount(recovery)
  }

  /**
   * The token goes to the service as its own argument, apart from the request body.
   */
  suspend fun resetPassword(token: String, password: PostResetPassword): Result<ChatResponseEmpty> {
    return service.resetPassword(token, password)
  }
}
