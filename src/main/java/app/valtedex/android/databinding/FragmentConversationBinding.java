/*
 * Binds the conversation screen: the message RecyclerView, a scroll-to-bottom button, a search
 * FrameLayout and three included sub-layouts. Those sub-layouts are bound in turn through
 * InputBarBinding, FriendRequestBinding and BuddyHeaderBarBinding. bind finds each include's root
 * by ID and passes it to that class's bind. A missing child inside an include therefore throws
 * from the nested bind with the child's ID, while a missing include root throws from here. inflate
 * detaches the root, optionally adds it to parent and then delegates to bind, so both entry points
 * apply the same checks.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.valtedex.android.R;

public final class FragmentConversationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton scrollToBottomButton;

    /**
     * A nested binding rather than a view; the input bar's children are reached through its
     * fields.
     */
    @NonNull
    public final InputBarBinding inputBar;

    @NonNull
    public final FriendRequestBinding inquiryFriend;

    @NonNull
    public final FrameLayout searchLayout;

    @NonNull
    public final BuddyHeaderBarBinding header;

    @NonNull
    public final RecyclerView conversationList;

    /**
     * The clGroupInInquiryFriend argument is the fl_search_layout FrameLayout and becomes
     * searchLayout; the separate root argument is the same object as rootView.
     */
    public FragmentConversationBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull AppCompatImageButton scrollToBottomButton,
                                       @NonNull InputBarBinding clInput,
                                       @NonNull FriendRequestBinding clInquiryFriend,
                                       @NonNull FrameLayout clGroupInInquiryFriend,
                                       @NonNull BuddyHeaderBarBinding headerView,
                                       @NonNull WidgetNoNetworkHintBar noInternetHint,
                                       @NonNull ConstraintLayout root,
                                       @NonNull RecyclerView rvConversation) {
        this.rootView = rootView;
        this.scrollToBottomButton = scrollToBottomButton;
        this.inputBar = clInput;
        this.inquiryFriend = clInquiryFriend;
        this.searchLayout = clGroupInInquiryFriend;
        this.header = headerView;
        this.conversationList = rvConversation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the root gets parent's layout params without being
        // added twice.
        View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConversationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_scroll_to_bottom;
            AppCompatImageButton scrollToBottomButton = rootView.findViewById(id);
            if (scrollToBottomButton == null) {
                break missingId;
            }

            id = R.id.cl_input;
            View clInput = rootView.findViewById(id);
            if (clInput == null) {
                break missingId;
            }
            // The include is bound right away, so its child checks run before the remaining
            // siblings here are looked up; InputBarBinding.bind throws its own exception if one of
            // its children is missing.
            InputBarBinding inputBarBinding = InputBarBinding.bind(clInput);

            id = R.id.cl_inquiry_friend;
            View clInquiryFriend = rootView.findViewById(id);
            if (clInquiryFriend == null) {
                break missingId;
            }
            FriendRequestBinding friendRequestBinding = FriendRequestBinding.bind(clInquiryFriend);

            id = R.id.fl_search_layout;
            FrameLayout clGroupInInquiryFriend = rootView.findViewById(id);
            if (clGroupInInquiryFriend == null) {
                break missingId;
            }

            id = R.id.header_view;
            View headerView = rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }
            // The header include must contain all five BuddyHeaderBarBinding children, or this
            // call throws before no_internet_hint and rv_conversation are checked.
            BuddyHeaderBarBinding buddyHeaderBarBinding = BuddyHeaderBarBinding.bind(headerView);

            id = R.id.no_internet_hint;
            WidgetNoNetworkHintBar noInternetHint = rootView.findViewById(id);
            if (noInternetHint == null) {
                break missingId;
            }

            // The cast happens before rv_conversation is checked, so a root that is not a
            // ConstraintLayout fails with ClassCastException even when the list is also missing.
            ConstraintLayout root = (ConstraintLayout) rootView;
            id = R.id.rv_conversation;
            RecyclerView rvConversation = rootView.findViewById(id);
            if (rvConversation == null) {
                break missingId;
            }

            return new FragmentConversationBinding((ConstraintLayout) rootView, scrollToBottomButton, inputBarBinding,
                    friendRequestBinding, clGroupInInquiryFriend, buddyHeaderBarBinding, noInternetHint, root, rvConversation);
        }
        // Reached only by a break; e.g. a layout lacking fl_search_layout reports that ID, because
        // the two earlier includes were already bound successfully.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
