/*
 * Keeps the reason a user picks for a report and submits it as either a group report or a user
 * report, exposing the chosen reason and each request's outcome as LiveData. Both submit methods
 * read the current reason from mldReason, so setReason must be called before submitting for a
 * non-default choice. Each submit collects its use case's flow in viewModelScope: progress is
 * shown on start and hidden on completion, and a Success or Failure becomes Event(true) or
 * Event(false). On failure the exception's cause chain is searched for an API error code, which
 * goes to the delegate and the error log.
 */
package app.ixretro.presentation.ui.chat.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostReportInfo
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.chat.ReportGroupUseCase
import app.report.ReportUserUseCase
import app.pelbebex.core.data.api.chat.connection.ApiErrorCode
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.reportFailInterceptor
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.pelbebex.core.data.api.error.ErrorLogger

class ReportViewModel(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val reportUserUseCase: ReportUserUseCase,
    private val reportGroupUseCase: ReportGroupUseCase,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Starts at DefaultReason, so a submit made without any selection sends code 1.
     */
    private val mldReason = MutableLiveData<ReportReason>(ReportReason.DefaultReason)
    /**
     * A new Event is posted for each finished request: true on success, false on failure.
     */
    private val result = MutableLiveData<Event<Boolean>>()

    /**
     * Codes are 1, 2, 3 and 9 for OtherReason, so they are not contiguous and cannot be derived
     * from declaration order.
     */
    sealed class ReportReason {
        abstract val code: Int

        object DefaultReason : ReportReason() {
            override val code = 1
        }

        object SecondReason : ReportReason() {
            override val code = 2
        }

        object ThirdReason : ReportReason() {
            override val code = 3
        }

        object OtherReason : ReportReason() {
            override val code = 9
        }
    }

    fun getReason(): LiveData<ReportReason> {
        return mldReason
    }

    fun getResult(): LiveData<Event<Boolean>> {
        return result
    }

    fun getSavedStateHandle(): SavedStateHandle {
        return savedStateHandle
    }

    fun setReason(reasonId: ReportReason) {
        mldReason.value = reasonId
    }

    fun reportFromArguments() {
        val args = with(ReportFragment) { getRequiredBundle() }
        // The group id wins: if the bundle holds both ids, only the group is reported. If it holds
        // neither, nothing is submitted and no result is posted.
        args.groupId?.let { reportGroup(it) } ?: args.userId?.let { reportUser(it) }
    }

    fun reportUser(userId: String) {
        // A null reason returns without posting a result. The code is sent as a string, so
        // SecondReason becomes "2".
        val reason = mldReason.value?.code ?: return
        reportUserUseCase.execute(PostReportInfo(reason.toString(), userId))
            .onStart {
                viewInteractionDelegate.showProgress()
            }
            .onCompletion {
                // onCompletion runs after success, failure or cancellation of viewModelScope, so
                // progress is hidden in each case.
                viewInteractionDelegate.hideProgress()
            }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        this@ReportViewModel.result.value = Event(true)
                    }
                    is Result.Failure -> {
                        // The outcome is posted before the error search, so observers hear of the
                        // failure even when no error code is found.
                        this@ReportViewModel.result.value = Event(false)

                        // Walk the cause chain for the first API error that carries an error code
                        var throwable: Throwable? = result.exception
                        // A ChatApiException whose errorKind is not ApiErrorCode is skipped and
                        // its cause checked. The loop ends at the first match or when the chain
                        // runs out.
                        while (throwable != null) {
                            if (throwable is ChatApiException) {
                                val kind = throwable.errorKind
                                if (kind is ApiErrorCode) {
                                    // Only the user path passes an interceptor built from the use
                                    // case.
                                    viewInteractionDelegate.handleConnectionFailure(kind, reportUserUseCase.reportFailInterceptor(viewInteractionDelegate))
                                    ErrorLogger.log(kind.message)
                                    break
                                }
                            }
                            throwable = throwable.cause
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    fun reportGroup(groupId: String) {
        val reason = mldReason.value?.code ?: return
        // The code stays an Int here, so ThirdReason gives 3, unlike the string the user path
        // sends.
        reportGroupUseCase.execute(ReportGroupUseCase.Params(groupId, reason))
            .onStart {
                viewInteractionDelegate.showProgress()
            }
            .onCompletion {
                viewInteractionDelegate.hideProgress()
            }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        this@ReportViewModel.result.value = Event(true)
                    }
                    is Result.Failure -> {
                        this@ReportViewModel.result.value = Event(false)

                        // Walk the cause chain for the first API error that carries an error code
                        var throwable: Throwable? = result.exception
                        while (throwable != null) {
                            if (throwable is ChatApiException) {
                                val kind = throwable.errorKind
                                if (kind is ApiErrorCode) {
                                    // Called without the interceptor that the user path passes.
                                    viewInteractionDelegate.handleConnectionFailure(kind)
                                    ErrorLogger.log(kind.message)
                                    break
                                }
                            }
                            throwable = throwable.cause
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }
}
