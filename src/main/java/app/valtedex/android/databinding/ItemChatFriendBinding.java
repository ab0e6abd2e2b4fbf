/*
 * Binds a chat friend row: a divider, a photo image and a name text. inflate makes the root
 * detached, optionally adds it to parent and calls bind. bind checks divider, iv_photo and tv_name
 * in that order and throws, naming the first missing one.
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
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class ItemChatFriendBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A plain View, so any view class at the divider ID is accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView photoImage;

    @NonNull
    public final AppCompatTextView tvName;

    public ItemChatFriendBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
                                 @NonNull AppCompatImageView ivPhoto, @NonNull AppCompatTextView tvName) {
        this.rootView = rootView;
        this.divider = divider;
        this.photoImage = ivPhoto;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChatFriendBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Created detached but with parent's layout params; when attachToParent is true, the
        // addView below attaches it and parent must be non-null.
        View root = inflater.inflate(R.layout.item_chat_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChatFriendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.iv_photo;
            AppCompatImageView ivPhoto = rootView.findViewById(id);
            if (ivPhoto == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new ItemChatFriendBinding((ConstraintLayout) rootView, divider, ivPhoto, tvName);
        }
        // E.g. a row layout without iv_photo passes the divider check and reports iv_photo;
        // tv_name is then never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
