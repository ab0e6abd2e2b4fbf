/*
 * Binds a friend-request view whose root is a ConstraintLayout. bind looks up ten child views,
 * including two Placeholder spacers, and throws a NullPointerException with the first missing ID.
 * This class has no inflate method, so callers inflate the layout themselves and pass its root to
 * bind. The root, the blacklist button, the agree button and an image taken from iv_avatar are
 * exposed as fields.
 */
package app.valtedex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

/**
 * 好友请求的ViewBinding类
 */
public final class FriendRequestBinding implements ViewBinding {
    /**
     * This is the same object as the cast root created in bind; the constructor also receives it a
     * second time as rootLayout.
     */
    public final ConstraintLayout rootView;

    /** 加入黑名单按钮 */
    public final ConstraintLayout addBlacklistButton;

    /** 同意添加按钮 */
    public final ConstraintLayout agreeAddButton;

    /** 头像 */
    public final AppCompatImageView agreeAddIcon;


    /**
     * bind passes the root both as rootView and as rootLayout. agreeAddIcon is assigned from
     * avatarImage, which is the iv_avatar view; agreeAddImage receives iv_agree_add. The other
     * parameters follow bind's lookup order, with the root inserted after the two buttons.
     */
    public FriendRequestBinding(
            @NonNull ConstraintLayout rootView, ConstraintLayout addBlacklistButton,
            ConstraintLayout agreeAddButton, ConstraintLayout rootLayout, AppCompatImageView agreeAddImage,
            AppCompatImageView avatarImage, AppCompatImageView blacklistImage, Placeholder agreeAddSpace,
            Placeholder blacklistLeftSpace, AppCompatTextView addBlacklistText, AppCompatTextView agreeAddText,
            AppCompatTextView hintText) {
        this.rootView = rootView;
        this.addBlacklistButton = addBlacklistButton;
        this.agreeAddButton = agreeAddButton;
        this.agreeAddIcon = avatarImage;
    }

    @NonNull
    public static FriendRequestBinding bind(@NonNull View rootView) {
        // 依次查找必需的子视图，缺失时报告其ID
        int id;
        // id is set before each lookup, so a break leaves it naming the first view that was not
        // found. For example, if tv_hint is the only missing view, all nine earlier views are
        // found and the message names tv_hint.
        missingId: {
            id = R.id.btn_add_blacklist;
            ConstraintLayout btnAddBlacklist = rootView.findViewById(id);
            if (btnAddBlacklist == null) {
                break missingId;
            }

            id = R.id.btn_agree_add;
            ConstraintLayout btnAgreeAdd = rootView.findViewById(id);
            if (btnAgreeAdd == null) {
                break missingId;
            }

            // The root is cast here, between the button lookups and the image lookups. If the root
            // is not a ConstraintLayout, a ClassCastException is thrown instead of the missing-ID
            // NullPointerException.
            ConstraintLayout clReceiver = (ConstraintLayout) rootView;

            id = R.id.iv_agree_add;
            AppCompatImageView ivAgreeAdd = rootView.findViewById(id);
            if (ivAgreeAdd == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            AppCompatImageView ivAvatar = rootView.findViewById(id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_blacklist;
            AppCompatImageView ivBlacklist = rootView.findViewById(id);
            if (ivBlacklist == null) {
                break missingId;
            }

            id = R.id.space_agree_add;
            // findViewById's generic return is cast to Placeholder on assignment. A view of
            // another class under this ID throws ClassCastException rather than being treated as
            // missing.
            Placeholder spaceAgreeAdd = rootView.findViewById(id);
            if (spaceAgreeAdd == null) {
                break missingId;
            }

            id = R.id.space_blacklist_left;
            Placeholder spaceBlacklistLeft = rootView.findViewById(id);
            if (spaceBlacklistLeft == null) {
                break missingId;
            }

            id = R.id.tv_add_blacklist;
            AppCompatTextView tvAddBlacklist = rootView.findViewById(id);
            if (tvAddBlacklist == null) {
                break missingId;
            }

            id = R.id.tv_agree_add;
            AppCompatTextView tvAgreeAdd = rootView.findViewById(id);
            if (tvAgreeAdd == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            AppCompatTextView tvHint = rootView.findViewById(id);
            if (tvHint == null) {
                break missingId;
            }

            return new FriendRequestBinding(
                    clReceiver, btnAddBlacklist, btnAgreeAdd,
                    clReceiver, ivAgreeAdd, ivAvatar, ivBlacklist,
                    spaceAgreeAdd, spaceBlacklistLeft, tvAddBlacklist, tvAgreeAdd, tvHint
            );
        }
        // getResourceName expands the stored ID into its package:type/entry form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
