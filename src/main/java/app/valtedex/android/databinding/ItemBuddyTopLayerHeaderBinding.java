/*
 * Binds a list header item with an icon and a text label. inflate creates the root detached,
 * optionally adds it to parent and calls bind. bind requires divider, iv_background_icon, iv_icon
 * and tv_text in that order and throws, naming the first missing ID.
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

public final class ItemBuddyTopLayerHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView text;

    /**
     * ivBackgroundIcon is typed as a plain View, so any view class at iv_background_icon satisfies
     * bind, whereas iv_icon must be an AppCompatImageView.
     */
    public ItemBuddyTopLayerHeaderBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull View divider, @NonNull View ivBackgroundIcon,
                                          @NonNull AppCompatImageView ivIcon,
                                          @NonNull AppCompatTextView tvText) {
        this.rootView = rootView;
        this.icon = ivIcon;
        this.text = tvText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBuddyTopLayerHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by the explicit addView below, which needs parent to be
        // non-null when it is true.
        View root = inflater.inflate(R.layout.item_buddy_top_layer_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBuddyTopLayerHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.iv_background_icon;
            View ivBackgroundIcon = rootView.findViewById(id);
            if (ivBackgroundIcon == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            AppCompatImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_text;
            AppCompatTextView tvText = rootView.findViewById(id);
            if (tvText == null) {
                break missingId;
            }

            // The cast assumes a ConstraintLayout root.
            return new ItemBuddyTopLayerHeaderBinding((ConstraintLayout) rootView, divider, ivBackgroundIcon,
                    ivIcon, tvText);
        }
        // E.g. if tv_text is absent, the first three lookups pass and the message names tv_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
