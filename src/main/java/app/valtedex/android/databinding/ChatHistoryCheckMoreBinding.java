/*
 * Binds the chat-history "see more" screen. inflate builds fragment_chat_history_check_more and
 * bind locates the divider, the back button, the results RecyclerView and the title text in that
 * order. All four must be present for bind to succeed; callers reach the back button, the list and
 * the title through fields. A missing view stops the lookup and throws a NullPointerException
 * naming its ID.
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

import app.valtedex.android.R;

/**
 * 查看更多聊天记录Fragment的ViewBinding类
 */
public final class ChatHistoryCheckMoreBinding implements ViewBinding {

    /**
     * bind casts its argument to ConstraintLayout, so the layout's top element must be a
     * ConstraintLayout or bind fails with ClassCastException.
     */
    public final ConstraintLayout rootView;

    /** 返回按钮 */
    public final AppCompatImageView backButton;

    /** 更多聊天记录列表 */
    public final RecyclerView moreList;

    /** 标题 */
    public final AppCompatTextView titleText;

    public ChatHistoryCheckMoreBinding(
            @NonNull ConstraintLayout rootView, View divider, AppCompatImageView backButton,
            RecyclerView moreList, AppCompatTextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.moreList = moreList;
        this.titleText = titleText;
    }

    @NonNull
    public static ChatHistoryCheckMoreBinding bind(@NonNull View rootView) {
        // 依次查找必需的子视图，缺失时报告其ID
        int id;
        // id changes before each lookup, so when a null result breaks out, the code after this
        // block reports exactly the view that was missing. For example, a missing rv_more leaves
        // id as R.id.rv_more.
        missingId: {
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

            return new ChatHistoryCheckMoreBinding(
                    (ConstraintLayout) rootView, divider,
                    backButton, moreList, titleText
            );
        }
        // getResourceName turns the ID into a readable package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ChatHistoryCheckMoreBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is false so that parent only supplies layout params. The view is added to
        // parent below only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_chat_history_check_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ChatHistoryCheckMoreBinding.bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
