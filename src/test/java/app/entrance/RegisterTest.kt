/*
 * Registers through every screen with AppDriver, checking each gate before passing it. The terms
 * box enables next, and a wrong SMS code is refused by the server while the correct one moves on.
 * The register button follows the password and invite code rules. After the avatar step is
 * skipped, the test opens its own database handle to check the session the app stored.
 */
package app.entrance

import android.widget.TextView
import app.entrance.SignInTest.waitFor
import app.ixretro.presentation.ui.main.MainActivity
import app.pelbebex.core.data.db.PelbeBexDatabase
import app.start.AppDriver
import app.valtedex.android.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.ChatStubServer

/**
 * Register from the app's start: phone and terms, the SMS code (a wrong one first), the account
 * (mismatched passwords first), skip the avatar; the new session is signed in as the new user.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    /**
     * Nullable so closeApp can run even when launch throws; the test's local val shadows it.
     */
    private var app: AppDriver? = null

    @After
    fun closeApp() {
        app?.close()
    }

    @Test
    fun registerANewAccountFromTheWelcomeScreen() {
        val app = AppDriver().launch().also { app = it }
        app.tap("btn_register").type("cl_mobile_layout", "13800138044")
        assertFalse("terms not accepted", app.find("btn_to_step2").isEnabled)
        app.tap("cb_agree")
        assertTrue(app.find("btn_to_step2").isEnabled)
        app.tap("btn_to_step2")
        waitFor(app) { app.destination() == "registerStep2Fragment" }
        assertEquals(app.describe(), "registerStep2Fragment", app.destination())

        app.tap("btn_receive_sms")
        waitFor(app) { ChatStubServer.smsCode("8613800138044") != null }
        val code = ChatStubServer.smsCode("8613800138044")
        // Picks a code that cannot be the real one: if the server sent 111111 the wrong code is
        // 222222, otherwise it is 111111.
        app.type("et_verification_code", if (code == "111111") "222222" else "111111")
        // The button enables on format alone; the wrong code is rejected by the server, which
        // shows up as a toast.
        assertTrue(app.find("btn_to_step3").isEnabled)
        app.tap("btn_to_step3")
        waitFor(app) { ShadowToast.getLatestToast() != null }
        assertEquals("Wrong verification code.", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_content)!!.text.toString())
        assertEquals("registerStep2Fragment", app.destination())
        app.type("et_verification_code", code).tap("btn_to_step3")
        waitFor(app) { app.destination() == "registerStep3Fragment" }

        app.type("et_account", "erin044").type("et_password", "abcd1234").type("et_password_confirm", "abcd1235")
            .type("et_nickname", "Erin")
        assertFalse("passwords differ", app.find("btn_register").isEnabled)
        app.type("et_password_confirm", "abcd1234")
        assertTrue("the invite code may stay empty", app.find("btn_register").isEnabled)
        // Five characters disable the button, while an empty invite code is allowed.
        app.type("et_invite_code", "abc12")
        assertFalse("a short invite code", app.find("btn_register").isEnabled)
        app.type("et_invite_code", "")
        assertTrue(app.find("btn_register").isEnabled)
        app.tap("btn_register")
        waitFor(app) { app.destination() == "registerUploadAvatarFragment" }
        // btn_right skips the avatar upload.
        app.tap("btn_right")
        waitFor(app) { app.current() is MainActivity }
        assertTrue(app.describe(), app.current() is MainActivity)

        // A second handle reads what the app stored and is closed before the assertions.
        val db = PelbeBexDatabase.buildDatabase(RuntimeEnvironment.getApplication())
        val session = runBlocking { db.sessionDao.getSession() }
        db.close()
        assertTrue("users/me attached the user id", session!!.userId.isNotEmpty())
        assertEquals("the session keeps the phone sign-in compares", "8613800138044", session.phone)
    }
}
