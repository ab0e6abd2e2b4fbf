/*
 * Shows one group or direct conversation as a paged message list with a header and an input bar,
 * and sends text or image messages through ConversationViewModel. onViewCreated wires the header,
 * the list and the input bar first, then subscribes to the view model's LiveData, then installs
 * the back handler. Camera and album results come back through activity-result launchers that turn
 * a Uri into a file before sending it. Scroll position flows both ways: the fragment scrolls the
 * list on request and reports the first visible message id back to the view model, which drives
 * the scroll-to-bottom button. The companion exposes the argument bundle and thin wrappers over
 * private members.
 */
package app.ixretro.presentation.ui.chat.conversation

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.ui.buddy.BuddyListFragment
import app.ixretro.presentation.ui.chat.conversation.search.ConversationSearchFragment
import app.ixretro.presentation.ui.chatsetting.ChatDetailSettingFragment
import app.ixretro.presentation.ui.main.MainActivityViewModel
import app.ixretro.presentation.ui.main.detail.GroupDetailEmbeddedSettingFragment
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.ixretro.presentation.ui.webactivity.WebActivity
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentConversationBinding
import app.valtedex.android.databinding.InputBarBinding
import app.image.GlideApp
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.chat.conversation.adapter.LoadingStateAdapter
import app.valtedex.android.interceptor.CameraCaptureSource
import app.valtedex.android.interceptor.GetContentWithMimeTypes
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.valtedex.android.interceptor.showTextToast
import app.messaging.core.domain.model.ChatMessage
import app.messaging.core.domain.model.Group
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.pelbebex.core.common.EventObserver
import toolkit.android.arch.presentation.base.binding.FragmentVisibility
import com.common.android.core.system.AppForegroundMonitor
import com.common.android.core.system.TimeManager
import app.valtedex.android.interceptor.throttleClicks
import app.valtedex.android.interceptor.ItemDecorationBuilder
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.toJavaLocalDateTime

@AndroidEntryPoint(BaseBindingFragment::class)
class ConversationFragment : Hilt_ConversationFragment<FragmentConversationBinding>() {

    /**
     * Scoped to the activity, so this instance is shared with the activity and its other
     * fragments; it is used here only to sync groups.
     */
    private val mainViewModel by viewModels<MainActivityViewModel>({ requireActivity() })
    private val viewModel by viewModels<ConversationViewModel>()
    /**
     * The adapter lives as long as the fragment, not its view, so it is reused when the view is
     * recreated; observers registered on it must be removed with the view.
     */
    private val adapter by lazy(DefaultFactoryProvider)

    /**
     * Asks for the camera and storage permissions together; the capture starts only if every
     * requested entry came back granted.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val allGranted = permissions.values.all { it }
            if (allGranted) {
                try {
                    // The target Uri is created before the camera opens and stored in the view
                    // model, because the TakePicture result only reports success and not where the
                    // image went.
                    val uri = CameraCaptureSource.createImageUri(requireContext())
                    viewModel.setPendingImageUri(uri)
                    takePicture.launch(uri)
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                    requireContext().showTextToast(ignored.localizedMessage ?: ignored.toString())
                }
            } else {
                showPermissionDeniedTip()
            }
        }

    /**
     * Runs only when the camera reports success; the pending Uri is turned into a file and sent as
     * an image to the current group. If either the Uri or the generated file is null, nothing is
     * sent.
     */
    private val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                lifecycleScope.launch {
                    viewModel.pendingImageUri?.let { uri ->
                        viewModel.generateImageFile(uri)?.let { file ->
                            viewModel.sendMessage(ChatMessage.Outgoing.Image(viewModel.getGroupId(), file))
                        }
                    }
                }
            }
        }

    /**
     * A null Uri means the picker was dismissed, so nothing happens; otherwise the picked content
     * is converted to a file and sent the same way as a camera photo.
     */
    private val openAlbum =
        registerForActivityResult(GetContentWithMimeTypes()) { uri: Uri? ->
            lifecycleScope.launch {
                uri?.let {
                    viewModel.generateImageFile(it)?.let { file ->
                        viewModel.sendMessage(ChatMessage.Outgoing.Image(viewModel.getGroupId(), file))
                    }
                }
            }
        }

    /**
     * With a search query in the arguments, back simply pops this screen. Otherwise it returns to
     * the graph's start destination: the buddy list is reopened with fresh arguments, and any
     * other start destination is popped back to and kept.
     */
    private fun navigateBack() {
        if (viewModel.getQuery() != null) {
            findNavController().popBackStack()
        } else {
            val graph = findNavController().graph
            val currentDestId = graph.startDestinationId
            if (currentDestId == R.id.buddyListFragment) {
                val bundle = BuddyListFragment.createArguments(true)
                // This pops the existing buddy list entry too, and then navigates to it again so
                // it receives the new arguments.
                val popUpTo = NavOptions.Builder()
                    .setPopUpTo(currentDestId, true)
                    .build()

                findNavController().navigate(
                    currentDestId,
                    bundle,
                    popUpTo
                )
            } else {
                findNavController().popBackStack(currentDestId, false)
            }
        }
    }

    private fun layoutManager(): LinearLayoutManager {
        // The cast assumes the layout sets a LinearLayoutManager on the list; scroll helpers below
        // depend on its offset and visible-position methods.
        return viewBinding.conversationList.layoutManager as LinearLayoutManager
    }

    private fun hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so the call
        // returns early.
        val currentFocus = requireActivity().currentFocus ?: return
        val inputMethodManager =
            ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)!!
        inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
    }

    private fun setupBackHandler() {
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // does not stack on view recreation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { navigateBack() }
    }

    private fun FragmentConversationBinding.initRecyclerView() {
        // Local to this view setup, so the one-time initial scroll happens again for each new
        // view.
        var initialPositionScrolled = false
        val dataObserver = object : RecyclerView.AdapterDataObserver() {
            // The first insert that leaves the adapter non-empty triggers the initial scroll;
            // later inserts, such as new messages or more pages, leave the position alone.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (!initialPositionScrolled && adapter.itemCount > 0) {
                    initialPositionScrolled = true
                    scrollToLastItem()
                }
            }
        }
        adapter.registerAdapterDataObserver(dataObserver)
        // The adapter outlives the view, so the observer is removed on view destroy; without this
        // each recreated view would add another observer.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) adapter.unregisterAdapterDataObserver(dataObserver)
        })
        adapter.setConversationCallback(viewModel)

        val rv = conversationList
        rv.itemAnimator = null
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Image loading is paused only while a fling settles and resumes once the list is
                // idle or under the finger, which keeps loads from piling up during fast scrolls.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE,
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        GlideApp.with(this@ConversationFragment)
                            .resumeRequests()
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        GlideApp.with(this@ConversationFragment)
                            .pauseRequests()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Zero deltas arrive, for example, after a layout pass without movement; only real
                // scrolling reports the first visible item.
                if (dx == 0 && dy == 0) return

                this@ConversationFragment.notifyFirstVisibleItem()
            }
        })

        // When the list gets shorter, as when the keyboard opens, it scrolls by the lost height so
        // the same bottom content stays visible. Example: bottom drops from 1800 to 1200, so the
        // list scrolls down by 600 pixels.
        rv.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                rv.scrollBy(0, oldBottom - bottom)
            }
        }
        // A tap on the list (no drag beyond the slop) hides the keyboard and the add-function panel
        rv.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // Threshold in raw pixels; a gesture moving no more than this on each axis counts as a
            // tap.
            val slop = 50
            var downX = 0f
            var downY = 0f
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = e.rawX
                        downY = e.rawY
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_POINTER_UP -> {
                        // Example: down at (100, 100) and up at (130, 160) gives x 30 and y 60; y
                        // exceeds 50, so it is a drag and nothing is hidden.
                        if (withinSlop(downX, e.rawX, downY, e.rawY)) {
                            hideKeyboard()
                            // Idle hides the add-function panel; see the viewState observer.
                            viewModel.setViewState(ConversationViewModel.ViewState.Idle)
                        }
                    }
                }
                // Returning false never steals the gesture, so item clicks and scrolling still
                // work after the tap check.
                return false
            }

            fun withinSlop(px1: Float, px2: Float, py1: Float, py2: Float): Boolean {
                val x = abs(px1 - px2)
                val y = abs(py1 - py2)
                return !(x > slop) && !(y > slop)
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                // IGNORED
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                // IGNORED
            }
        })
        // The footer shows paging load state below the messages; the conversation adapter is
        // wrapped, not replaced.
        rv.adapter = adapter.withLoadStateFooter(LoadingStateAdapter())

        val padding = rv.resources.getDimensionPixelSize(R.dimen.padding_8dp)
        val margin = rv.resources.getDimensionPixelSize(R.dimen.margin_8dp)
        val itemDecoration = ItemDecorationBuilder()
        itemDecoration.setOrientation(RecyclerView.VERTICAL)
        // Colour 0 makes the dividers transparent, so they act only as spacing of padding_8dp with
        // margin_8dp on both sides.
        itemDecoration.setColor(0)
        itemDecoration.setSize(padding)
        itemDecoration.setMargin(margin, 0, margin, 0)
        rv.addItemDecoration(itemDecoration.build())

        scrollToBottomButton.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // Scrolls to position 0 and reports the list as at the bottom even before layout
            // settles, which hides the button.
            markReadPosition(forceAsScrolledToBottom = true)
        }
    }

    private fun FragmentConversationBinding.initHeader() {
        header.apply {
            backButton.throttleClicks(viewLifecycleOwner.lifecycleScope) { navigateBack() }

            // Stranger chats get neither search nor options; listeners are attached only for
            // non-stranger chats, so the hidden buttons stay inert.
            val isStranger = viewModel.isStrangerChat()
            searchButton.visibility = if (isStranger) View.GONE else View.VISIBLE
            optionsButton.visibility = if (!isStranger) View.VISIBLE else View.GONE

            if (!isStranger) {
                searchButton.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                    // A null query opens the search panel empty.
                    showSearch(null)
                }
                optionsButton.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                    viewModel.dispatchGroupEvent()
                }
            }
        }
    }

    private fun FragmentConversationBinding.showInquiryFriend(stranger: ConversationViewModel.ContactHeaderState.Stranger) {
        inquiryFriend.apply {
            // Loads the stranger's avatar into the inquiry bar as a circle, with a placeholder
            // until it arrives.
            GlideApp.with(requireContext()).load(stranger.avatar)
                .placeholder(R.drawable.avatars_photo)
                .transform(CircleCrop())
                .into(root.findViewById<android.widget.ImageView>(R.id.iv_avatar)!!)
            // Listeners are attached each time the header state reports a stranger, bound to that
            // stranger's data.
            agreeAddButton.throttleClicks(viewLifecycleOwner.lifecycleScope) { inquireFriendCoroutine(this@ConversationFragment, stranger) }
            addBlacklistButton.throttleClicks(viewLifecycleOwner.lifecycleScope) { inquireFriendDialogCoroutine(this@ConversationFragment, stranger) }
        }
    }

    private fun initInput(inputBinding: InputBarBinding) {
        inputBinding.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                /* no-op */
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                /* no-op */
            }

            // An empty box shows the emoji and add group; any text swaps them for the send button.
            // setInputBlocked applies the same rule.
            override fun afterTextChanged(s: Editable?) {
                val hasContent = !s.isNullOrEmpty()
                inputBinding.sendLayout.visibility = if (hasContent) View.VISIBLE else View.GONE
                inputBinding.emojiAndAddGroup.visibility = if (hasContent) View.GONE else View.VISIBLE
            }
        })

        inputBinding.sendLayout.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            inputBinding.inputEditText.text?.let { text ->
                val content = text.toString()
                // Before the group permission has loaded, links are allowed by default.
                val allowed = (viewModel.ldGroupPermission.value?.peekContent() as? Group.Permission.Loaded)
                    ?.canSendLink ?: true
                // find matches a URL anywhere in the text, so a message is refused if it merely
                // contains one; the text is then kept for editing.
                if (!allowed && Patterns.WEB_URL.matcher(content).find()) {
                    requireContext().showTextToast(getString(R.string.send_hyperlink_not_allowed_in_group))
                    return@throttleClicks
                }

                viewModel.sendMessage(ChatMessage.Outgoing.Text(viewModel.getGroupId(), content))
                // The box is cleared only after a send was issued, which also swaps the send
                // button back out via the text watcher.
                text.clear()
            }
        }

        inputBinding.addFunctionButton.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            val state = viewModel.ldGroupPermission.value?.peekContent()
            // A null or not-yet-loaded permission counts as allowed; only an explicit false blocks
            // images.
            if ((state as? Group.Permission.Loaded)?.canSendImage != false) {
                viewModel.toggleViewState()
            } else {
                requireContext().showTextToast(getString(R.string.send_images_not_allowed_in_group))
            }
        }

        inputBinding.cameraLayout.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // The camera button requests these two permissions. The launcher
            // callback proceeds only when every entry is granted.
            cameraPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
        }

        inputBinding.photoLayout.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // Opens the picker limited to the image MIME types defined by CameraCaptureSource.
            openAlbum.launch(CameraCaptureSource.IMAGE_MIME_TYPES)
        }
    }

    private fun scrollToLastItem() {
        // Posted so it runs after layout, when the list height is known; it returns if the view is
        // gone by then.
        viewBinding.conversationList.post {
            if (view == null) return@post

            // Without an initial position from the view model there is nothing to scroll to.
            val targetScrollPosition = viewModel.listInitialPosition.value ?: return@post

            // Example: a list 1000 pixels tall gives an offset of 950 when a location message id
            // is present, otherwise 660.
            val ratio = if (viewModel.hasLocationMessageId()) 0.95 else 0.66
            val targetPositionOffset = (viewBinding.conversationList.height * ratio).roundToInt()

            scrollToPosition(targetScrollPosition, targetPositionOffset)
        }
    }

    private fun FragmentConversationBinding.showSearch(defaultQueryString: String?) {
        // The panel becomes visible first, then the search fragment is attached into it as a child
        // fragment under a fixed tag, with the group id and optional query.
        searchLayout.visibility = View.VISIBLE
        ConversationSearchFragment.attachTo(
            childFragmentManager,
            R.id.fl_search_layout,
            "search.tag",
            viewLifecycleOwner,
            viewModel.getGroupId(),
            defaultQueryString
        )
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentConversationBinding {
        return FragmentConversationBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * Hides the scroll-to-bottom button right away, then scrolls to position 0, the end this list
     * treats as the bottom.
     */
    private fun markReadPosition(forceAsScrolledToBottom: Boolean = false) {
        viewBinding.scrollToBottomButton.visibility = View.GONE
        scrollToPosition(0, 0, forceAsScrolledToBottom)
    }

    private fun scrollToPosition(position: Int, offset: Int, forceAsScrolledToBottom: Boolean = false) {
        // Stopping any fling first keeps it from moving the list after the jump.
        viewBinding.conversationList.stopScroll()
        layoutManager().scrollToPositionWithOffset(position, offset)
        // The first visible item is reported after the jump, so the view model sees the new
        // position.
        notifyFirstVisibleItem(forceAsScrolledToBottom)
    }

    private fun setInputBlocked(blocked: Boolean, tipMessageResourceId: Int? = null) {
        viewBinding.inputBar.let { inputBinding ->
            if (blocked) {
                inputBinding.inputBlockText.visibility = View.VISIBLE
                // Without a message resource the block text is empty.
                inputBinding.inputBlockText.text = tipMessageResourceId?.let { getString(it) } ?: ""
                inputBinding.inputInteractionGroup.visibility = View.GONE

                // A blocked input also closes the add-function panel.
                viewModel.setViewState(ConversationViewModel.ViewState.Idle)
            } else {
                inputBinding.inputBlockText.visibility = View.GONE
                inputBinding.inputInteractionGroup.visibility = View.VISIBLE

                // Unblocking restores the send or emoji controls from whatever text is already
                // typed, since the text watcher only fires on edits.
                val contentLength = inputBinding.inputEditText.text?.toString()?.length ?: 0
                inputBinding.inputEditText.visibility = View.VISIBLE
                inputBinding.sendLayout.visibility = if (contentLength > 0) View.VISIBLE else View.GONE
                inputBinding.emojiAndAddGroup.visibility = if (contentLength > 0) View.GONE else View.VISIBLE
            }
        }
    }

    private fun showPermissionDeniedTip() {
        AlertDialog.Builder(requireContext()).also(CameraPermissionDialog).show()
    }

    private fun subscribeViewModel() {
        viewModel.run {
            groupTitle.observe(viewLifecycleOwner) {
                viewBinding.header.titleText.text = it
            }
            // Zero hides the badge. Counts are capped: 150 shows "99+", 99 also shows "99+", 5
            // shows "5".
            unreadNumber.observe(viewLifecycleOwner) { number ->
                viewBinding.header.unreadNumberText.run {
                    visibility = if (number == 0) View.GONE else View.VISIBLE
                    text = number.coerceAtMost(99).let { c ->
                        if (c == 99) "$c+" else c.toString()
                    }
                }
            }
            // Holds the collection for the current flow, so a newly delivered flow cancels the
            // previous one and two flows never feed the adapter at once.
            var pagingJob: Job? = null
            pagingDataFlow.observe(viewLifecycleOwner) { pagingDataFlow ->
                pagingJob?.cancel()
                pagingJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                    pagingDataFlow.collectLatest {
                        // collectLatest drops a page being submitted when newer data arrives.
                        adapter.submitData(viewLifecycleOwner.lifecycle, it)
                    }
                }
            }
            listScrolledToBottom.observe(viewLifecycleOwner) {
                viewBinding.scrollToBottomButton.visibility =
                    if (!it) View.VISIBLE
                    else View.GONE
            }
            ldDraft.observe(viewLifecycleOwner) {
                // Setting the draft fires the text watcher, so the send or emoji controls follow
                // the restored text.
                viewBinding.inputBar.inputEditText.setText(it, TextView.BufferType.EDITABLE)
            }
            // A failed message's item id opens a dialog offering resend or delete for that
            // message.
            itemClickEventLiveData.observe(viewLifecycleOwner, EventObserver { itemId ->
                requireContext().showTwoButtonDialog(
                    R.color.c_10_grand_grand_1,
                    R.color.c_06_danger_danger_700
                ) {
                    setMessage(getString(R.string.send_message_failure))
                    setPositiveButton(R.string.resend) { di, _ ->
                        di.dismiss()
                        viewModel.resendMessage(itemId)
                    }
                    setNegativeButton(R.string.delete) { di, _ ->
                        di.dismiss()
                        viewModel.deleteMessage(itemId)
                    }
                }
            })
            urlClickEventLiveData.observe(viewLifecycleOwner, EventObserver { url ->
                WebActivity.start(requireContext(), url)
            })
            viewState.observe(viewLifecycleOwner) { state ->
                viewBinding.inputBar.addFunctionGroup.run {
                    // Loading shows the add-function panel and Idle hides it; the when covers both
                    // states.
                    val shown = when (state) {
                        ConversationViewModel.ViewState.Loading -> true
                        ConversationViewModel.ViewState.Idle -> false
                    }
                    visibility = if (shown) View.VISIBLE else View.GONE
                }
            }
            imagePreviewEventLiveData.observe(viewLifecycleOwner, EventObserver { imageInfo ->
                findNavController().navigate(
                    R.id.action_conversationFragment_to_previewPhotoFragment,
                    PreviewPhotoFragment.newArguments(
                        PreviewPhotoFragment.RequireBundle(
                            imageInfo.senderName,
                            imageInfo.createAt.toJavaLocalDateTime().format(
                                DateTimeFormatter.ofLocalizedDateTime(
                                    FormatStyle.LONG,
                                    FormatStyle.SHORT
                                )
                            ),
                            imageInfo.sourceUrl,
                            PreviewPhotoFragment.RequireBundle.Options(true)
                        )
                    )
                )
            })
            permissionGrantedLiveData.observe(viewLifecycleOwner) {
                // For stranger chats the options button stays hidden whatever the permission says.
                if (!viewModel.isStrangerChat()) {
                    viewBinding.header.optionsButton.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
            headerState.observe(viewLifecycleOwner) { header ->
                val stranger = header as? ConversationViewModel.ContactHeaderState.Stranger
                // Any header state other than Stranger hides the inquiry bar.
                if (stranger != null) {
                    viewBinding.showInquiryFriend(stranger)
                }
                viewBinding.inquiryFriend.root.visibility =
                    if (stranger != null) View.VISIBLE else View.GONE
            }
            groupBlocked.observe(viewLifecycleOwner) { isGroupBlocked ->
                if (isGroupBlocked) {
                    // A blocked group always blocks input, regardless of message permission.
                    setInputBlocked(true, R.string.user_has_been_blocked)
                } else {
                    // The last loaded permission is read again, so lifting the block does not
                    // open an input that the group does not allow.
                    val loaded = ldGroupPermission.value?.peekContent() as? Group.Permission.Loaded
                    // A permission not loaded yet leaves the input open.
                    if (loaded != null && !loaded.canSendMessage) {
                        setInputBlocked(true, R.string.send_messages_not_allowed_in_group)
                    } else {
                        setInputBlocked(false)
                    }
                }
            }
            directMessageUserIdEventLiveData.observe(viewLifecycleOwner, EventObserver { dmUserId ->
                findNavController().navigate(
                    R.id.action_conversationFragment_to_chatDetailSettingFragment,
                    ChatDetailSettingFragment.newArgs(viewModel.getGroupId(), dmUserId)
                )
            })
            // Only a loaded permission changes the input; NotLoaded leaves it as it is.
            ldGroupPermission.observe(viewLifecycleOwner, EventObserver { permission ->
                when (permission) {
                    is Group.Permission.Loaded -> {
                        if (permission.canSendMessage) {
                            setInputBlocked(false)
                        } else {
                            setInputBlocked(true, R.string.send_messages_not_allowed_in_group)
                        }
                    }
                    // Waiting for the permission keeps the current input state.
                    Group.Permission.NotLoaded -> Unit
                }
            })
            groupChatEventLiveData.observe(viewLifecycleOwner, EventObserver { groupId ->
                findNavController().navigate(
                    R.id.action_conversationFragment_to_groupDetailEmbeddedSettingFragment,
                    GroupDetailEmbeddedSettingFragment.createArgs(groupId)
                )
            })
        }
    }

    // Reports the id of the first visible message to the view model
    private fun notifyFirstVisibleItem(forceAsScrolledToBottom: Boolean = false) {
        viewBinding.conversationList.post {
            if (view == null) return@post

            val snapshot = adapter.snapshot()
            val firstVisiblePosition = layoutManager().findFirstVisibleItemPosition()
            val holder = viewBinding.conversationList.findViewHolderForLayoutPosition(firstVisiblePosition)
            val position = holder?.bindingAdapterPosition
            // runCatching turns both a null position and an out-of-range index into a null item.
            val item = runCatching { snapshot[position!!] }.getOrNull()
            // A message id that does not parse as a Long is reported as null.
            viewModel.setScrollToBottomState(forceAsScrolledToBottom, item?.id?.toLongOrNull())
        }
    }

    /**
     * The typed text is saved as the draft each time the fragment pauses; a null text is saved as
     * an empty string.
     */
    override fun onPause() {
        viewBinding.inputBar.apply {
            val currentTypingContent = inputEditText.text?.toString()
            viewModel.saveDraft(currentTypingContent ?: "")
        }
        super.onPause()
    }

    override fun onResume() {
        // Syncs this group when the fragment resumes while its visibility state is Invisible.
        if (visibilityState == FragmentVisibility.State.Invisible) {
            mainViewModel.syncGroups(viewModel.getGroupId(), false)
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            initHeader()
            initRecyclerView()
            initInput(inputBar)
        }

        // The monitor emits a pair of foreground flag and change time; only a recent change to
        // foreground triggers the sync.
        AppForegroundMonitor.foregroundChanges().observe(viewLifecycleOwner) { (isForeground, changedAt) ->
            // Refresh when the app came back to the foreground less than 1.5 s ago
            if (isForeground) {
                // Example: returning to foreground at 10000 ms and checking at 11200 ms gives
                // 1200, under 1500, so the group syncs.
                if (TimeManager.getInstance().currentTimeMillis() - changedAt!! < 1500L) {
                    mainViewModel.syncGroups(viewModel.getGroupId(), false)
                }
            }
        }

        // Observers are registered after the views are initialised, so they can update the
        // bindings at once.
        subscribeViewModel()
        setupBackHandler()
    }

    companion object {
        /**
         * Each accessor reads the RequiredBundle stored under the same key createArguments uses;
         * it throws if the fragment was opened without that bundle.
         */
        fun ConversationViewModel.getDefaultLocationMessageId(): String? =
            savedStateHandle.get<RequiredBundle>("arg.require.bundle")!!.defaultLocationMessageId

        fun ConversationViewModel.getGroupId(): String =
            savedStateHandle.get<RequiredBundle>("arg.require.bundle")!!.groupId

        fun ConversationViewModel.getQuery(): String? =
            savedStateHandle.get<RequiredBundle>("arg.require.bundle")!!.query

        /**
         * The key must match the one the accessors read.
         */
        fun createArguments(requireBundle: RequiredBundle): Bundle =
            bundleOf("arg.require.bundle" to requireBundle)

        /**
         * Gives callers outside the fragment the same view model instance.
         */
        fun obtainViewModel(fragment: ConversationFragment): ConversationViewModel = fragment.viewModel

        fun markReadPositionOf(fragment: ConversationFragment, forceAsScrolledToBottom: Boolean) =
            fragment.markReadPosition(forceAsScrolledToBottom)

        fun scrollToBottomOf(fragment: ConversationFragment, forceAsScrolledToBottom: Boolean) =
            fragment.markReadPosition(forceAsScrolledToBottom)

        fun scrollToLastItemOf(fragment: ConversationFragment) = fragment.scrollToLastItem()

        fun setInputBlockedOf(fragment: ConversationFragment, blocked: Boolean, tipMessageResourceId: Int? = null) =
            fragment.setInputBlocked(blocked, tipMessageResourceId)

        fun showSearchOf(fragment: ConversationFragment, binding: FragmentConversationBinding, defaultQueryString: String?) =
            with(fragment) { binding.showSearch(defaultQueryString) }

        fun onBackPressedOf(fragment: ConversationFragment) = fragment.navigateBack()
    }

    /**
     * Navigation arguments: the group to show, an optional search query that makes back simply
     * pop, and an optional message id to scroll to.
     */
    data class RequiredBundle(
        val groupId: String,
        val query: String? = null,
        val defaultLocationMessageId: String? = null
    ) : Parcelable {
        /**
         * Reads the fields in the order writeToParcel writes them; groupId must be non-null, or
         * the read throws.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(groupId)
            parcel.writeString(query)
            parcel.writeString(defaultLocationMessageId)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Parcelable creator used by the platform to rebuild bundles of this type from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<RequiredBundle> {
            override fun createFromParcel(parcel: Parcel): RequiredBundle {
                return RequiredBundle(parcel)
            }

            override fun newArray(size: Int): Array<RequiredBundle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
