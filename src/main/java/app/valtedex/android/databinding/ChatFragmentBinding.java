/*
 * Binds the chat list screen. inflate builds fragment_chat and bind finds twelve child views in a
 * fixed order, throwing a NullPointerException on the first one that is missing. Five of them are
 * public fields: the chat RecyclerView, the empty-chat and empty-search layouts, the custom search
 * bar and an add button. The public addButton field holds the view found under iv_add, not the one
 * found under appCompatImageView, even though the local variable for the latter is also named
 * addButton.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.valtedex.android.R;

/**
 * 聊天Fragment的ViewBinding类
 */
public final class ChatFragmentBinding implements ViewBinding {
    /**
     * bind casts its argument to ConstraintLayout, so fragment_chat must have a ConstraintLayout
     * as its top element.
     */
    public final ConstraintLayout rootView;

    /** 添加按钮 */
    public final AppCompatImageView addButton;

    /** 空聊天布局 */
    public final ConstraintLayout emptyChatLayout;

    /** 空搜索界面*/
    public final ConstraintLayout emptySearchLayout;

    /** 聊天列表 */
    public final RecyclerView chatList;

    /** 搜索框 */
    public final CustomSearchBar searchBar;

    /**
     * The field addButton is assigned from the parameter addButton2, which bind fills with the
     * iv_add view. The parameter named addButton receives the appCompatImageView lookup. The other
     * parameters follow bind's lookup order.
     */
    public ChatFragmentBinding(
            @NonNull ConstraintLayout rootView, AppCompatImageView addButton,
            AppCompatImageView appCompatImageView1, ConstraintLayout emptyChatLayout,
            ConstraintLayout emptySearchLayout, CustomSearchBar searchBar, View divider, AppCompatImageView addButton2,
            WidgetNoNetworkHintBar noInternetHint, RecyclerView chatList, TextView textView, TextView textView1,
            ConstraintLayout toolBar) {
        this.rootView = rootView;
        this.emptyChatLayout = emptyChatLayout;
        this.emptySearchLayout = emptySearchLayout;
        this.searchBar = searchBar;
        this.addButton = addButton2;
        this.chatList = chatList;
    }

    public static ChatFragmentBinding bind(@NonNull View rootView) {
        // 依次查找必需的子视图，缺失时报告其ID
        int id;
        // Each step writes id before its lookup, so a break leaves id naming the missing view. For
        // example, a layout without rv_chat_list stops at that step and reports it, and textView,
        // textView1 and tool_bar are never searched.
        missingId: {
            id = R.id.appCompatImageView;
            AppCompatImageView addButton = rootView.findViewById(id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.appCompatImageView1;
            AppCompatImageView appCompatImageView1 = rootView.findViewById(id);
            if (appCompatImageView1 == null) {
                break missingId;
            }

            id = R.id.cl_empty_chat;
            ConstraintLayout emptyChatLayout = rootView.findViewById(id);
            if (emptyChatLayout == null) {
                break missingId;
            }

            id = R.id.cl_empty_search;
            ConstraintLayout emptySearchLayout = rootView.findViewById(id);
            if (emptySearchLayout == null) {
                break missingId;
            }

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

            id = R.id.iv_add;
            // The iv_add view found here is the one that ends up in the public addButton field.
            AppCompatImageView addButton2 = rootView.findViewById(id);
            if (addButton2 == null) {
                break missingId;
            }

            id = R.id.no_internet_hint;
            WidgetNoNetworkHintBar noInternetHint = rootView.findViewById(id);
            if (noInternetHint == null) {
                break missingId;
            }

            id = R.id.rv_chat_list;
            RecyclerView chatList = rootView.findViewById(id);
            if (chatList == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = rootView.findViewById(id);
            if (textView1 == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            ConstraintLayout toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            return new ChatFragmentBinding((ConstraintLayout) rootView, addButton, appCompatImageView1,
                    emptyChatLayout, emptySearchLayout, searchBar, divider, addButton2,
                    noInternetHint, chatList, textView, textView1, toolBar);
        }
        // getResourceName expands the numeric ID to its package:type/entry form, so the exception
        // names the view rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ChatFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // The layout is inflated unattached so that parent only supplies layout params. Attaching
        // is done manually below when requested, and bind always receives the inflated root.
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
