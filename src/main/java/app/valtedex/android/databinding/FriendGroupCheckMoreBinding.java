/*
 * Binds the friends-and-groups "see more" screen. inflate builds
 * fragment_chat_friend_and_group_check_more and bind finds seven child views by ID. The header and
 * the empty-state area are wrapped in their own nested bindings, HeaderLayoutBinding and
 * EmptyLayoutBinding, so their children are reached through those objects. The lookup stops at the
 * first missing view and throws a NullPointerException naming its ID. Callers read the back
 * button, the results list, the title, the search bar and the two nested bindings from fields.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.valtedex.android.R;

/**
 * 查看更多好友和群组Fragment的ViewBinding类
 */
public final class FriendGroupCheckMoreBinding implements ViewBinding {

    /**
     * bind casts its argument to ConstraintLayout, so this is always the top element of the
     * inflated layout.
     */
    public final ConstraintLayout rootView;

    /** 返回按钮 */
    public final AppCompatImageView ivBack;

    /** 更多好友或群聊列表 */
    public final RecyclerView rvMore;

    /** 空白布局 */
    public final EmptyLayoutBinding layoutEmpty;

    /** 标题栏布局 */
    public final HeaderLayoutBinding clHeaderLayout;

    /** 标题 */
    public final AppCompatTextView tvTitle;

    /** 搜索框 */
    public final CustomSearchBar searchBar;

    /**
     * Parameter names differ from the field names: headerLayout is stored as clHeaderLayout,
     * backButton as ivBack, emptyLayout as layoutEmpty, moreList as rvMore and titleText as
     * tvTitle. The parameter order matches bind's lookup order.
     */
    public FriendGroupCheckMoreBinding(
            @NonNull ConstraintLayout rootView, HeaderLayoutBinding headerLayout, CustomSearchBar searchBar, View divider,
            AppCompatImageView backButton, EmptyLayoutBinding emptyLayout, RecyclerView moreList, AppCompatTextView titleText
    ) {
        this.rootView = rootView;
        this.clHeaderLayout = headerLayout;
        this.searchBar = searchBar;
        this.ivBack = backButton;
        this.layoutEmpty = emptyLayout;
        this.rvMore = moreList;
        this.tvTitle = titleText;
    }

    @NonNull
    public static FriendGroupCheckMoreBinding bind(@NonNull View rootView) {
        // 依次查找必需的子视图，缺失时报告其ID
        int id;
        // id is updated before every lookup, so breaking out of this block leaves it naming the
        // absent view. Only a full pass reaches the constructor call.
        missingId: {
            id = R.id.cl_header_layout;
            View clHeaderLayout = rootView.findViewById(id);
            if (clHeaderLayout == null) {
                break missingId;
            }
            // The header binding is built from the header view itself, not from rootView. Any
            // exception thrown by HeaderLayoutBinding.bind propagates out before the search bar or
            // any later view is checked.
            HeaderLayoutBinding binding_headerLayout = HeaderLayoutBinding.bind(clHeaderLayout);

            id = R.id.custom_search_bar;
            CustomSearchBar searchBar = rootView.findViewById(id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.layout_empty;
            View layoutEmpty = rootView.findViewById(id);
            if (layoutEmpty == null) {
                break missingId;
            }
            // The empty-state view is wrapped the same way. Its nested binding is created only
            // after the header, search bar, divider and back button have all been found.
            EmptyLayoutBinding binding_emptyLayout = EmptyLayoutBinding.bind(layoutEmpty);

            id = R.id.rv_more;
            RecyclerView moreList = rootView.findViewById(id);
            if (moreList == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new FriendGroupCheckMoreBinding(
                    (ConstraintLayout) rootView, binding_headerLayout, searchBar, divider,
                    backButton, binding_emptyLayout, moreList, titleText
            );
        }
        // For example, a missing tv_title leaves id as R.id.tv_title, and getResourceName turns it
        // into the full name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FriendGroupCheckMoreBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The layout is inflated without being attached, so parent only supplies layout params. It
        // is added to parent manually below when requested.
        View root = inflater.inflate(R.layout.fragment_chat_friend_and_group_check_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FriendGroupCheckMoreBinding.bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
