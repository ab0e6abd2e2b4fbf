/*
 * Turns connection failures, alerts, messages and kick-outs into UI on the hosting Activity: a
 * loading indicator, an alert dialog, an icon toast and a redirect to the login screen. Callers
 * post Event values into three lazily created MutableLiveData channels, and each channel registers
 * its observer on first use only when the Activity is a LifecycleOwner. handleConnectionFailure
 * maps an error kind to a string resource for the alert channel, or starts the kick-out flow whose
 * emissions feed the logout channel.
 */
package app.valtedex.android.interceptor

import android.app.Activity
import app.pelbebex.core.data.api.chat.connection.ConnectionResult
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.domain.session.KickOutUseCase
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.view.loading.LoadingController
import app.valtedex.android.R
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.EventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ViewInteractionDelegate(
        private val activity: Activity,
        private val kickOutUseCase: KickOutUseCase
) {
    /**
     * Created only when progress is first shown or hidden.
     */
    private val loadingController: LoadingController by lazy { LoadingController(activity) }

    /**
     * Set once the login screen has been started; later logout events are ignored so repeated
     * kick-out emissions do not open it again. It is never reset.
     */
    private var redirectedToLogin = false
    /**
     * Lazy, so observation is registered on the first post. When the activity is not a LifecycleOwner, nothing
     * observes it and posted events show nothing.
     */
    private val messageLiveData by lazy {
        observeErrorToast(activity)
    }

    /**
     * Created on the first postAlert, like messageLiveData.
     */
    private val alertLiveData by lazy {
        observeAlertDialog(activity)
    }

    private val logoutLiveData by lazy {
        observeLogout(activity)
    }

    fun hideProgress() {
        loadingController.hide()
    }

    fun showProgress() {
        loadingController.show()
    }

    /**
     * Shows each posted (title, message) pair as a dialog with one positive button; the title may
     * be null.
     */
    private fun observeAlertDialog(activity: Activity): MutableLiveData<Event<Pair<String?, String>>> {
        return MutableLiveData<Event<Pair<String?, String>>>().apply {
            (activity as? LifecycleOwner)?.let {
                observe(it, EventObserver<Pair<String?, String>> { (title, message) ->
                    activity.showTwoButtonDialog {
                        setTitle(title)
                        setMessage(message)
                        setPositiveButton(R.string.sure, DismissClickListener)
                    }
                })
            }
        }
    }

    private fun observeLogout(activity: Activity): MutableLiveData<Event<Unit>> {
        return MutableLiveData<Event<Unit>>().apply {
            (activity as? LifecycleOwner)?.let {
                observe(it, EventObserver<Unit> {
                    if (!redirectedToLogin) {
                        redirectedToLogin = true
                        // Opens the entrance screen at the login fragment marked as kicked out,
                        // then clears this activity and those below it so back does not return
                        // here.
                        EntranceActivity.start(activity, fragmentId = R.id.loginFragment, isKickedOut = true)
                        activity.finishAffinity() // finish this activity and those below it with the same affinity
                    }
                })
            }
        }
    }

    private fun observeErrorToast(activity: Activity): MutableLiveData<Event<Pair<String, String?>>> {
        return MutableLiveData<Event<Pair<String, String?>>>().apply {
            (activity as? LifecycleOwner)?.let {
                // The text is the title alone when message is null, otherwise title, newline,
                // message: ("Failed", "timeout") shows "Failed\ntimeout".
                observe(it, EventObserver<Pair<String, String?>> { (title, message) ->
                    activity.showIconToast(R.drawable.icon_icon_alert_error, "$title${message?.let { "\n$it" }.orEmpty()}")
                })
            }
        }
    }

    /**
     * Does nothing when errorKind is null. VersionOutdated is alerted before the interceptor runs,
     * so the interceptor cannot suppress it. For other kinds a true result from the interceptor
     * stops all handling. Kinds not listed below show nothing.
     */
    fun handleConnectionFailure(
            connection: ConnectionResult,
            interceptor: (ConnectionResult) -> Boolean = { false }
    ) {
        val errorKind = connection.errorKind ?: return
        when (errorKind) {
            ChatErrorKind.VersionOutdated -> showResourceAlert(R.string.version_outdated)
            else -> {
                if (interceptor(connection)) {
                    return
                }
                val messageResId = when (errorKind) {
                    // No alert for this case. Each emission of the kick-out flow posts a logout
                    // event, and nothing runs unless the activity is a LifecycleOwner.
                    ChatErrorKind.JwtInvalid -> {
                        (activity as? LifecycleOwner)?.let {
                            // Collection runs in the activity's lifecycleScope, so it stops when
                            // that scope is cancelled.
                            kickOutUseCase.execute(Unit).onEach { logoutLiveData.postValue(Event(Unit)) }.launchIn(it.lifecycleScope)
                        }
                        return
                    }
                    // Both kinds share the same message.
                    ChatErrorKind.InternalError,
                    ChatErrorKind.ServerAbnormal -> R.string.server_abnormal
                    ChatErrorKind.UnknownError -> R.string.server_unknown
                    ChatErrorKind.DataAlreadyExists -> R.string.server_data_exist
                    ChatErrorKind.Forbidden -> R.string.server_forbidden
                    is ChatErrorKind.InvalidParam.DataNotFound,
                    is ChatErrorKind.InvalidParam.ParamFormatError,
                    is ChatErrorKind.InvalidParam.AccountOrPasswordIncorrect -> R.string.server_param_invalid
                    else -> return
                }
                // The resource text becomes the dialog title, with an empty message.
                postAlert(activity.getString(messageResId), "")
            }
        }
    }

    /**
     * The resource text is the dialog title and message is its body.
     */
    fun showResourceAlert(messageResId: Int, message: String = "") {
        postAlert(activity.getString(messageResId), message)
    }

    fun postAlert(title: String?, message: String) {
        alertLiveData.postValue(Event(title to message))
    }

    /**
     * Resolves the resource and posts it to the toast channel, with detail as the optional second
     * line.
     */
    fun showResourceMessage(messageResId: Int, detail: String? = null) {
        val message = activity.getString(messageResId)
        showMessage(message, detail)
    }

    fun showMessage(message: String, detail: String?) {
        messageLiveData.postValue(Event(message to detail))
    }
}
