/*
 * Lets the user search for another user by ID, shows their own ID, and opens the group member page
 * when a search yields a result. Text typed into the search view is stored in a query string
 * shared by two listeners; the search button or the keyboard's search action sends the query to
 * AddFriendViewModel.searchUser. Results come back through four observed LiveData streams, and
 * updateViewState switches which of three views is visible. onResume resets the screen each time
 * it returns to the foreground.
 */
package app.ixretro.presentation.ui.main.friend.addfriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import app.valtedex.android.interceptor.DismissClickListener
import app.dialog.HiltAddFriendFragment
import app.ixretro.presentation.ui.main.member.groupmemberpage.GroupMemberPageFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentAddFriendBinding
import app.valtedex.android.interceptor.showTwoButtonDialog

class AddFriendFragment :
    HiltAddFriendFragment<FragmentAddFriendBinding>() {

    /**
     * Scoped to this fragment through viewModels(), so it outlives view recreation but not the
     * fragment itself.
     */
    private val viewModel: AddFriendViewModel by viewModels()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentAddFriendBinding =
        FragmentAddFriendBinding.inflate(inflater, container, attachToParent)

    override fun onResume() {
        super.onResume()
        // Uses the default status 0, so the own-ID text is visible again after navigating back.
        viewBinding.updateViewState()
        viewBinding.searchView.getSearchEditText().setText("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.bindViews()
        observeViewModel()

    }

    private fun FragmentAddFriendBinding.bindViews() {

        ivBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
        btnSearch.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // Reads the text straight from the search view, so an empty field sends no request.
            if (searchView.inputString.toString().length > 0) {
                viewModel.searchUser(searchView.inputString.toString())
            }
        }
        // Local to bindViews and captured by both listeners below, so it starts empty on each view
        // creation and holds the latest query for the keyboard action.
        var searchQueryString = ""

        searchView.setOnQueryListener {
            searchQueryString = it
            // An empty query gives the same layout as status 0 and a non-empty one the same as
            // status 1; each change hides any earlier empty-result message.
            tvMyId.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            btnSearch.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            tvSearchEmpty.visibility = View.GONE
            tvSearchId.text = getString(R.string.search_with_colon, it)
        }

        searchView.getSearchEditText().apply {
            setHint(R.string.id_search_hint)
        }

        searchView.apply {
            setImeOption(EditorInfo.IME_ACTION_SEARCH)
            getSearchEditText().setOnEditorActionListener { _, actionId, _ ->
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) && searchQueryString.isNotEmpty()) {
                    viewModel.searchUser(searchQueryString)
                    return@setOnEditorActionListener true
                }
                // Returning false for any other action, or for an empty query, leaves the event to
                // the default editor handling.
                false
            }
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            friendResult.observe(viewLifecycleOwner, EventObserver {
                findNavController().navigate(
                    R.id.action_addFriendFragment_to_groupMemberFragment,
                    GroupMemberPageFragment.createArgs(it)
                )
            })
            userInfo.observe(viewLifecycleOwner, Observer<Pair<String, String>> {
                // Only the first element of the pair is shown.
                viewBinding.tvMyId.text = getString(R.string.my_id, it.first)
            })
            invalidInput.observe(viewLifecycleOwner, EventObserver { selfAdd ->
                if (selfAdd) {
                    requireContext().showTwoButtonDialog {
                        setMessage(getString(R.string.cant_add_self))
                        setPositiveButton(R.string.sure, DismissClickListener)

                    }
                }
            })
            alert.observe(viewLifecycleOwner, EventObserver {
                // The alert payload is ignored: any alert switches to the empty-result state.
                viewBinding.updateViewState(2)
            })
        }
    }

    // 0: own id shown, 1: search button shown, 2: empty result shown
    private fun FragmentAddFriendBinding.updateViewState(status: Int = 0) {
        // A status outside 0 to 2 matches no branch and leaves all three views unchanged.
        when (status) {
            0 -> {
                tvMyId.visibility = View.VISIBLE
                tvSearchEmpty.visibility = View.GONE
                btnSearch.visibility = View.GONE
            }
            1 -> {
                tvMyId.visibility = View.GONE
                tvSearchEmpty.visibility = View.GONE
                btnSearch.visibility = View.VISIBLE
            }
            2 -> {
                tvMyId.visibility = View.GONE
                tvSearchEmpty.visibility = View.VISIBLE
                btnSearch.visibility = View.GONE
            }
        }
    }


}
