/*
 * Shows the user's blacklist in a searchable list with sticky headers, and opens a member's
 * settings page when an entry is tapped. onViewCreated registers the view-model observers first,
 * then wires the back button, search bar and RecyclerView. The items LiveData feeds the adapter,
 * while uiState only switches between the empty layout and the list. The lazily built adapter is
 * shared by the items observer, the RecyclerView and the header decoration, so all three work on
 * the same list.
 */
package app.ixretro.presentation.ui.main.personal.blacklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentBlacklistBinding
import app.valtedex.android.interceptor.StickyHeaderDecoration
import app.valtedex.android.interceptor.throttleClicks
import app.member.relation.MemberRelation
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.valtedex.android.presentation.ui.personal.blacklist.BlacklistAdapter
import app.ixretro.presentation.ui.main.member.groupmemberpage.GroupMemberPageFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingFragment::class)
class BlacklistFragment : Hilt_BlacklistFragment<FragmentBlacklistBinding>() {

    /**
     * Tap callback: wraps the tapped entry in a MemberRelation.Block. The avatar fills both the
     * third and the last argument, and the two string slots between them are left empty. It then
     * navigates to the member settings destination with those arguments.
     */
    private val adapter by lazy { BlacklistAdapter {
        findNavController().navigate(
            R.id.action_globe_to_member_setting_navigation,
            GroupMemberPageFragment.createArgs(
                MemberRelation.Block(
                    it.userId,
                    it.username,
                    it.userAvatar,
                    it.userNickname,
                    "",
                    "",
                    it.userAvatar
                )
            )
        )
    } }

    private val viewModel: BlacklistViewModel by viewModels()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentBlacklistBinding {
        return FragmentBlacklistBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again each time the view is recreated.
        observeViewModel()
        initViews(binding)
    }

    //观察ViewModel中的数据
    private fun observeViewModel() {
        viewModel.items.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
        }

        //监听UI状态的数据处理
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            binding.apply {
                // Idle, Loading and Content all show the list and hide the empty layout. Only
                // Empty hides the list, so a loading state with no items yet still shows the list.
                when (state) {
                    BlacklistViewModel.UiState.Idle -> {
                        //静止
                        layoutEmpty.root.visibility = View.GONE
                        rvBlacklist.visibility = View.VISIBLE
                    }

                    BlacklistViewModel.UiState.Loading -> {
                        //加载中
                        layoutEmpty.root.visibility = View.GONE
                        rvBlacklist.visibility = View.VISIBLE
                    }

                    BlacklistViewModel.UiState.Empty -> {
                        //空白状态
                        layoutEmpty.root.visibility = View.VISIBLE
                        rvBlacklist.visibility = View.GONE
                    }

                    BlacklistViewModel.UiState.Content -> {
                        //内容呈现
                        layoutEmpty.root.visibility = View.GONE
                        rvBlacklist.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun initViews(view: FragmentBlacklistBinding) {
        //初始化Toolbar
        initToolBar(view)
        //初始化搜索视图
        setupSearchBar(view)
        //配置RecyclerView
        setupRecyclerView(view)
    }

    private fun initToolBar(binding: FragmentBlacklistBinding) {
        //点击返回按钮回到上一页
        binding.ivBack.throttleClicks {
            // navigateUp pops this destination off the navigation back stack.
            findNavController().navigateUp()
        }
    }

    private fun setupSearchBar(binding: FragmentBlacklistBinding) {
        //设置Searchbar的监听事件
        binding.customSearchBar.setOnQueryListener { query ->
            viewModel.search(query)
        }
        binding.customSearchBar.setOnCancelSearchListener {
            // Cancelling sends an empty query down the same path as a typed search, so the view
            // model gets "" rather than a separate reset call.
            viewModel.search("")
        }
    }

    private fun setupRecyclerView(binding: FragmentBlacklistBinding) {
        val rv = binding.rvBlacklist
        rv.adapter = adapter

        //条目绘制修饰
        rv.addItemDecoration(
            StickyHeaderDecoration(
                rv,
                isHeader = {
                    if (adapter.itemCount <= 0) {
                        // With zero items every position reports not a header, so adapter.isHeader
                        // is only asked once the list has at least one entry.
                        false
                    } else {
                        adapter.isHeader(it)
                    }
                })
        )
    }

}
