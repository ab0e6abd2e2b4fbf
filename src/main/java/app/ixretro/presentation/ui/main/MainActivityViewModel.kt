/*
 * Holds the main screen's state for its bottom tabs, the selected tab and group, the session
 * event, the notification token and the events for groups the user has left, exposing each as
 * read-only LiveData over a private MutableLiveData. Commands arrive as plain calls, and the work
 * behind them runs in viewModelScope through injected use cases. Group sync and group-left
 * observation each keep their Job, so calling them again cancels the earlier run. Event wrappers
 * carry one-off signals such as the tab selection, while plain values carry lasting state.
 */
package app.ixretro.presentation.ui.main

import androidx.annotation.IdRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.error.ErrorLogger
import app.pelbebex.core.domain.chat.ObserveGroupLeftUseCase
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.ixretro.main.hilt.navigation.BottomNavItem as TabItem
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.R
import app.push.token.PostNotificationTokenUseCase
import app.pelbebex.core.domain.session.RefreshSessionStateUseCase
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import kotlin.math.pow

/**
 * [MainActivity]视图模型.
 */
class MainActivityViewModel(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val syncGroupsUseCase: SyncGroupsUseCase,
    private val postNotificationTokenUseCase: PostNotificationTokenUseCase,
    private val refreshSessionStateUseCase: RefreshSessionStateUseCase,
    private val observeGroupLeftUseCase: ObserveGroupLeftUseCase,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val mutableTabs = MutableLiveData<List<TabItem>>()

    /**
     * Seeded at construction, so an observer receives a session event without any call being made
     * first.
     */
    private val sessionEvent = MutableLiveData(Event(MainActivity.initialSession(this)))

    private val selectedTabEvent = MutableLiveData<Event<Int>>()

    private val notificationToken = MutableLiveData<String>()

    private val selectedGroupId = MutableLiveData<String>()

    private val groupTimestamp = MutableLiveData<Long>()

    private var syncGroupsJob: Job? = null

    private val leftGroupEvent = MutableLiveData<Event<String>>()

    init {
        // Uses the defaultTabs getter, which builds a fresh list of three tabs, so the tabs
        // LiveData is never empty.
        mutableTabs.value = defaultTabs
    }

    val tabs: LiveData<List<TabItem>> get() = mutableTabs

    val selectedGroupIdData: LiveData<String> get() = selectedGroupId

    val sessionEventLiveData: LiveData<Event<String>> = sessionEvent

    val leftGroupEventLiveData: LiveData<Event<String>> = leftGroupEvent

    val groupTimestampLiveData: LiveData<Long> = groupTimestamp

    /**
     * Observers of this stream skip a token equal to the previous one, so posting the same token
     * twice notifies once.
     */
    val notificationTokenLiveData: LiveData<String> get() = notificationToken.distinctUntilChanged()

    val selectedTab: LiveData<Event<Int>> = selectedTabEvent

    val savedStateHandleData get() = savedStateHandle

    /**
     * 刷新session.
     */
    fun refreshSession() {
        refreshSessionStateUseCase(Unit).launchIn(viewModelScope)
    }

    /**
     * 选择tab.
     */
    fun selectTab(@IdRes id: Int) {
        selectedTabEvent.value = Event(id)
    }

    fun setSelectedGroupId(id: String) {
        selectedGroupId.value = id
    }

    fun updateGroupTimestamp(groupId: String, timestamp: Long) {
        // A timestamp for any group other than the selected one is dropped, and so is any
        // timestamp before setSelectedGroupId is first called.
        if (selectedGroupIdData.value != groupId) return
        groupTimestamp.value = timestamp
    }

    /**
     * 同步组.
     */
    fun syncGroups(groupId: String? = null, silent: Boolean) {
        // Only one sync runs at a time; a new call replaces the running one, including one that is
        // waiting between retries.
        syncGroupsJob?.cancel()
        syncGroupsJob = syncGroupsUseCase(SyncGroupsUseCase.Parameters(groupId))
            .onStart { if (!silent) viewInteractionDelegate.showProgress() }
            .onCompletion { if (!silent) viewInteractionDelegate.hideProgress() }
            .onEach { if (it is Result.Failure) throw it.exception }
            // Waits 2^attempt * 2 s, then retries while fewer than three attempts were made
            .retryWhen { _, attempt ->
                delay(2.0.pow(attempt.toDouble()).toLong() * 2000L)
                // After the fourth failure (attempt 3) it still waits 16 s before giving up, and
                // catch then drops the error. Because retryWhen collects the upstream again, a
                // non-silent sync shows and hides progress once per attempt.
                attempt < 3
            }
            .catch { }
            .launchIn(viewModelScope)
    }

    fun postNotificationToken(token:String?) {
        // A null token leaves the stored token unchanged.
        token?.let { notificationToken.value = token }
    }

    /**
     * 添加通知token.
     */
    fun addNotificationToken(token: String) {
        viewModelScope.launch {
            // A success needs no action, and a failure is only logged, so nothing here tells the
            // UI that posting the token failed.
            when (val r = postNotificationTokenUseCase(PostNotificationTokenUseCase.Parameters(token))) {
                is Result.Success -> Unit
                is Result.Failure -> {
                    ErrorLogger.log(r.exception)
                    Result.Failure(r.exception)
                }
            }
        }
    }

    /**
     * The order of the list sets the tab order: chat, friends, then personal.
     */
    val defaultTabs: List<TabItem>
        get() = listOf(
            TabItem(
                R.string.talk, R.drawable.icon_icon_message_wait_fill
                , R.drawable.icon_icon_message_wait, R.navigation.chat_navigation, R.id.chat_navigation
            ),
            TabItem(
                R.string.friends_list, R.drawable.icon_icon_group_fill, R.drawable.icon_icon_group
                , R.navigation.friend_navigation,R.id.friend_navigation
            ),
            TabItem(
                R.string.my, R.drawable.icon_icon_smiling_fill, R.drawable.icon_icon_smile
                , R.navigation.personal_navigation,R.id.personal_navigation
            )
        )

    private var groupLeftJob:Job? = null
    fun observeGroupLeft() {
        groupLeftJob?.cancel()
        // Only successful results emit an event; failures and results whose data is null are
        // skipped.
        groupLeftJob = observeGroupLeftUseCase(Unit)
            .onEach { val data = (it as? Result.Success)?.data ?: return@onEach; leftGroupEvent.value = Event(data) }
            .launchIn(viewModelScope)
    }
}
