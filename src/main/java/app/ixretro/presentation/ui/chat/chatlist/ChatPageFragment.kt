/*
 * Shows the chat room list with a search bar that swaps it for search results, a popup menu for
 * starting a chat or adding a friend, and a brand-specific dialog that leads to the phone's
 * auto-start settings. onViewCreated builds both adapters, wires the views, starts observing the
 * page and activity view models, and asks the activity view model to sync groups. The chat-items
 * and search-results observers decide which adapter the single RecyclerView shows and call
 * updateEmptyState to switch between the list and the two empty layouts. Three observers, one of
 * them on the activity-scoped view model, navigate to the conversation screen with a group id.
 */
package app.ixretro.presentation.ui.chat.chatlist

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.chat.adapter.ChatPageAdapter
import app.chat.adapter.ChatRoomAdapter
import app.ixretro.di.chatlist.ChatPageFragmentBase
import app.ixretro.presentation.ui.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.MainActivityViewModel
import app.valtedex.android.R
import app.valtedex.android.databinding.ChatFragmentBinding
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import toolkit.android.arch.presentation.base.binding.FragmentVisibility
import java.util.Locale

class ChatPageFragment : ChatPageFragmentBase<ChatFragmentBinding>() {

    /**
     * Lateinit because it is built in initAdapters, which must run before any observer or search
     * callback reads it; it shares chatPageViewModel with chatRoomAdapter.
     */
    private lateinit var chatPageSearchAdapter: ChatPageAdapter
    private val chatPageViewModel by viewModels<ChatPageViewModel>()
    private lateinit var chatRoomAdapter: ChatRoomAdapter
    /**
     * One PopupWindow for the fragment's lifetime, reused by each open of the menu; its isShowing
     * state is what lets the add button toggle it.
     */
    private val popupWindow = PopupWindow()
    /**
     * Scoped to the activity through ownerProducer, so this instance and its sessionEventLiveData
     * are shared with the activity and any other fragment that uses the same owner.
     */
    private val activityViewModel by viewModels<MainActivityViewModel>(ownerProducer = { requireActivity() })

    /**
     * Both adapters take the page view model, so their item clicks can report back to it.
     */
    private fun initAdapters() {
        chatRoomAdapter = ChatRoomAdapter(viewModel = chatPageViewModel)
        chatPageSearchAdapter = ChatPageAdapter(viewModel = chatPageViewModel)
    }
    private fun showChatRoomList(binding: ChatFragmentBinding) {
        binding.chatList.adapter = chatRoomAdapter
    }

    private fun showSearchList(binding: ChatFragmentBinding) {
        binding.chatList.adapter = chatPageSearchAdapter
    }
    /**
     * An empty query, such as one cleared by backspace, is handled like a cancel and brings the
     * full room list back instead of searching for "".
     */
    private fun bindSearchBar(binding: ChatFragmentBinding) {
        binding.searchBar.setOnQueryListener {
            if (it.isEmpty()) {
                restoreList()
            } else {
                chatPageViewModel.onQuery(it)
            }
        }
        binding.searchBar.setOnCancelSearchListener{
            restoreList()
        }
    }

    private fun bindAddButton(binding: ChatFragmentBinding) {
        binding.addButton.setOnClickListener {
            showPopupWindow()
        }
    }

    /**
     * Reads the binding once and passes it on; this runs from onViewCreated, after the view
     * exists.
     */
    private fun setupViews() {
        val binding = binding

        bindAddButton(binding)
        bindSearchBar(binding)

        // Starts in the empty-chat state until getChatItems delivers a non-empty list.
        updateEmptyState(binding, EMPTY_CHAT_LIST)
        showChatRoomList(binding)
    }

    // Opens the vendor's auto-start / background settings screen, if there is one.
    private fun checkAutoStartPermission() {
        // Apps on API levels below 23 never get the settings screen.
        if (Build.VERSION.SDK_INT < 23) {
            return
        }
        val brand = Build.BRAND.lowercase(Locale.getDefault())
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Each known brand gets its own component; on any other brand the intent has no target, so
        // startActivity is expected to fail and is caught below.
        when (brand) {
            "huawei" ->
                intent.component = ComponentName.unflattenFromString(when {
                    Build.VERSION.SDK_INT >= 28 ->
                        "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"
                    Build.VERSION.SDK_INT >= 26 ->
                        "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity"
                    Build.VERSION.SDK_INT >= 23 ->
                        "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"
                    Build.VERSION.SDK_INT >= 21 ->
                        "com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity"
                    else -> null
                } ?: "")
            "xiaomi" -> intent.component = ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )
            "meizu" -> intent.component =
                ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity")
        }
        // A missing or non-exported vendor activity throws here; the exception is caught and
        // printed so the fragment keeps running.
        try {
            requireContext().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): ChatFragmentBinding {
        return ChatFragmentBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * Exactly one mode is expected per call, and each view is visible only when its mode matches.
     */
    private fun updateEmptyState(binding: ChatFragmentBinding, showType: Int) {
        binding.apply {
            // Only the low 8 bits are compared, so, for example, showType 0x01 (CHAT_LIST) gives
            // 0x01 and 0xff = 0x01, which shows chatList and hides both empty layouts, while 0x04
            // shows only emptySearchLayout.
            emptyChatLayout.isVisible = showType and 0xff == EMPTY_CHAT_LIST
            emptySearchLayout.isVisible = showType and 0xff == EMPTY_SEARCH_LIST
            chatList.isVisible = showType and 0xff == CHAT_LIST || showType and 0xff == SEARCH_CHAT_ROOM
        }
    }

    /**
     * Huawei and Xiaomi get the auto-start message and Meizu the background message; in each case
     * the positive button opens the settings screen, and any other brand gets no dialog.
     */
    private fun showBrandHint(brand: String) {
        when (brand.lowercase(Locale.getDefault())) {
            "huawei" -> {
                requireContext().showTwoButtonDialog {
                    setCancelable(false).setMessage(R.string.auto_start_hint)
                        .setPositiveButton(R.string.sure
                        ) { dialog, id ->
                            checkAutoStartPermission()
                        }
                }
            }
            "xiaomi" -> {
                requireContext().showTwoButtonDialog {
                    setCancelable(false).setMessage(R.string.auto_start_hint)
                        .setPositiveButton(R.string.sure,
                        ) { dialog, id ->
                            checkAutoStartPermission()
                        }
                }
            }
            "meizu" -> {
                requireContext().showTwoButtonDialog {
                    setCancelable(false).setMessage(R.string.background_hint)
                        .setPositiveButton(R.string.sure) { dialog, id ->
                            checkAutoStartPermission()
                        }}
            }
        }
    }

    private fun showPopupWindow() {
        // The add button acts as a toggle: a second tap while the menu is open closes it.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        } else {
            // A fresh content view is inflated on each open, so the click handlers below are
            // attached to new views every time.
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.popup_manu_chat_page, null)

            val addChatLayout: ConstraintLayout = view.findViewById(R.id.cl_add_chat)!!
            addChatLayout.throttleClicks(lifecycleScope) {
                popupWindow.dismiss()
                findNavController().navigate(R.id.action_chatFragment_to_selectFriendFragment)
            }

            val addFriendLayout: ConstraintLayout = view.findViewById(R.id.cl_add_friend)!!

            addFriendLayout.throttleClicks(lifecycleScope) {
                popupWindow.dismiss()
                findNavController().navigate(R.id.action_chatFragment_to_addFriendFragment)
            }
            // isFocusable and isOutsideTouchable let a tap outside or the back key close the
            // popup, and the popup is anchored under the add button.
            popupWindow.apply {
                contentView = view
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                isOutsideTouchable = true
                isFocusable = true
                showAsDropDown(binding.addButton)
            }
        }
    }

    /**
     * Every observer uses viewLifecycleOwner, so it is removed when the view is destroyed and
     * re-added on the next onViewCreated.
     */
    private fun observeViewModels() {
        chatPageViewModel.apply {
            // A true event means the view model wants the brand hint shown; Build.BRAND is
            // lowercased here and again inside showBrandHint.
            getNotifyStatus().observe(viewLifecycleOwner, EventObserver {
                if (it) {
                    val brand = Build.BRAND.lowercase()
                    showBrandHint(brand)
                }
            })
            getChatItems().observe(viewLifecycleOwner) { chatList ->
                val binding = binding

                // An empty room list wins over any active search and shows the empty-chat layout.
                if (chatList.isEmpty()) {
                    updateEmptyState(binding, EMPTY_CHAT_LIST)
                } else if (chatList.isNotEmpty() && binding.searchBar.queryString.isEmpty()) {
                    updateEmptyState(binding, CHAT_LIST)
                    showChatRoomList(binding)
                    chatRoomAdapter.submitList(chatList)
                } else if (chatList.isNotEmpty() && binding.searchBar.queryString.isNotEmpty()) {
                    // Re-run the active search against the updated chat list
                    chatPageViewModel.onQuery(binding.searchBar.queryString)
                    // The room adapter is kept up to date while the search list is on screen, so
                    // the data is current when the search is cleared.
                    chatRoomAdapter.submitList(chatList)
                }
            }
            // An empty result shows the search-empty layout but leaves the previous adapter
            // attached, hidden behind chatList being invisible.
            getSearchResults().observe(viewLifecycleOwner, EventObserver { list ->
                val binding = binding
                if (list.isEmpty()) {
                    updateEmptyState(binding, EMPTY_SEARCH_LIST)
                } else {
                    updateEmptyState(binding, SEARCH_CHAT_ROOM)
                    showSearchList(binding)
                    chatPageSearchAdapter.submitList(list)
                }
            })

            // Only the second value of the pair is passed on as the conversation id.
            getConversationTarget().observe(viewLifecycleOwner, EventObserver { pair ->
                findNavController().navigate(
                    R.id.action_chatFragment_to_conversationFragment,
                    ConversationFragment.createArguments(ConversationFragment.RequiredBundle(pair.second))
                )
            })
            // Despite the getter's name, the emitted value is used as a group id to open the
            // conversation.
            getTitle().observe(viewLifecycleOwner,EventObserver{ groupId ->
                findNavController().navigate(
                    R.id.action_chatFragment_to_conversationFragment,
                    ConversationFragment.createArguments(ConversationFragment.RequiredBundle(groupId))
                )
            })
            // Session events from the shared activity view model open the conversation; an empty
            // group id is ignored.
            activityViewModel.sessionEventLiveData.observe(viewLifecycleOwner, EventObserver { groupId ->
                if (groupId.isNotEmpty()) {
                    findNavController().navigate(
                        R.id.action_chatFragment_to_conversationFragment,
                        ConversationFragment.createArguments(ConversationFragment.RequiredBundle(groupId))
                    )
                }
            })
        }
    }

    /**
     * Falls back to an empty list when getChatItems has no value yet, which shows the empty-chat
     * layout.
     */
    private fun restoreList() {
        val items = chatPageViewModel.getChatItems().value ?: emptyList()
        val binding = binding
        if (items.isEmpty()) {
            updateEmptyState(binding, EMPTY_CHAT_LIST)
        } else {
            updateEmptyState(binding, CHAT_LIST)
            showChatRoomList(binding)
            chatRoomAdapter.submitList(items)
        }
    }

    /**
     * Groups are synced on resume only when visibilityState is Invisible, and this happens before
     * super.onResume.
     */
    override fun onResume() {
        if (visibilityState == FragmentVisibility.State.Invisible) {
            activityViewModel.syncGroups(silent = false)
        }
        super.onResume()
    }

    /**
     * The order matters: the adapters must exist before setupViews attaches one and before
     * observers submit lists to them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapters()
        setupViews()
        observeViewModels()
        activityViewModel.syncGroups(silent = false)
    }

    // Display modes passed to updateEmptyState
    private companion object {
        /**
         * Single-bit flags, compared after masking with 0xff in updateEmptyState.
         */
        const val CHAT_LIST = 0x01
        const val EMPTY_CHAT_LIST = 0x02
        const val EMPTY_SEARCH_LIST = 0x04
        const val SEARCH_CHAT_ROOM = 0x08
    }
}
