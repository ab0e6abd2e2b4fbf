/*
 * Calls the app's REST client directly against ChatStubServer, without any screens. One call must
 * succeed with data, and two must fail with a specific server error kind. The client comes from
 * the application's network component, so it is set up the way the app uses it.
 */
package app.network

import app.di.entry.entryPoint
import app.ixretro.presentation.PelbeBexApplication
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostLogin
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.exception.ChatApiException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.ChatStubServer

/** The REST layer as the Application configures it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChatServerApiTest {
    /**
     * Lazy, so the entry point is read on the first API call, after Robolectric has created the
     * application.
     */
    private val api by lazy {
        (RuntimeEnvironment.getApplication() as PelbeBexApplication).pelbeBexNetworkComponentManager.entryPoint().value
    }

    @Before
    fun startServer() {
        // Uses the same port property and default as AppDriver, so both reach the same server.
        ChatStubServer.start(Integer.getInteger("stub.server.port", 18321))
    }

    @Test
    fun countryCodesComeFromTheServer() = runBlocking {
        val countries = api.getAuthApi().getCountries()
        assertTrue(countries.toString(), countries is Result.Success && !countries.data.data.isNullOrEmpty())
    }

    @Test
    fun failuresCarryTheServersErrorKind() = runBlocking {
        val login = api.getAuthApi().login(PostLogin("CN", "8613900000000", "wrong-password", "device"))
        assertEquals(ChatErrorKind.InvalidParam.AccountOrPasswordIncorrect, apiErrorKind(login))

        assertEquals(ChatErrorKind.JwtInvalid, apiErrorKind(api.getUserApi().getCurrentUser()))
    }

    /**
     * Each cast fails the test with a ClassCastException when the call succeeded or failed some
     * other way.
     */
    private fun apiErrorKind(result: Result<*>): ChatErrorKind? {
        val kind = ((result as Result.Failure).exception as ChatApiException).errorKind
        return (kind as ChatErrorKind.ApiErrorCode).errorKind
    }
}
