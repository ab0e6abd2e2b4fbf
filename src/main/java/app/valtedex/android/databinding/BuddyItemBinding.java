/*
 * Binds one row of the buddy list. inflate creates item_buddy_list and bind collects its divider,
 * photo and name views into a holder whose fields are fixed at construction. Lookups run in a
 * fixed order and stop at the first missing view, whose ID is reported in a NullPointerException.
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

/**
 * 好友列表项的ViewBinding类
 */
public final class BuddyItemBinding implements ViewBinding {
    /**
     * Set from the view passed to bind after a cast, so the row layout's top element must be a
     * ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    /** 分割线 */
    public final View divider;

    /** 照片 */
    public final AppCompatImageView photoImage;

    /** 名称 */
    public final AppCompatTextView nameText;

    public BuddyItemBinding(
            @NonNull ConstraintLayout rootView, View divider,
            AppCompatImageView photoImage, AppCompatTextView nameText) {
        this.rootView = rootView;
        this.divider = divider;
        this.photoImage = photoImage;
        this.nameText = nameText;
    }

    @NonNull
    public static BuddyItemBinding bind(@NonNull View rootView) {
        // 依次查找必需的子视图，缺失时报告其ID
        int id;
        // The labeled block is the only failure exit. Because id is updated before every lookup,
        // breaking out leaves it pointing at the first absent view. For example, a row that has a
        // divider but no photo reports iv_photo, and tv_name is never searched.
        missingId: {
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.iv_photo;
            AppCompatImageView photoImage = rootView.findViewById(id);
            if (photoImage == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            return new BuddyItemBinding(
                    (ConstraintLayout) rootView, divider, photoImage, nameText
            );
        }
        // The numeric ID is expanded to its full resource name so that the exception message
        // identifies the view by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BuddyItemBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated without being attached, using parent only for layout params.
        // attachToParent adds it afterwards, and bind runs on the row root in either case.
        View root = inflater.inflate(R.layout.item_buddy_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
