/*
 * View binding for the loading row, whose FrameLayout root must contain the iv_progress image.
 * bind wraps both views, and inflate creates item_conversation_loading, attaches it only when
 * asked, and binds it.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class ItemConversationLoadingBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView ivProgress;

    public ItemConversationLoadingBinding(FrameLayout frameLayout, ImageView imageView) {
        this.root = frameLayout;
        this.ivProgress = imageView;
    }

    public static ItemConversationLoadingBinding bind(View view) {
        // With a single lookup no ID variable is needed, so the failure message uses iv_progress
        // directly.
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_progress);
        if (imageView != null) {
            return new ItemConversationLoadingBinding((FrameLayout) view, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_progress)));
    }

    /**
     * The parent is used only when z is true, and it must then be non-null for addView.
     */
    public static ItemConversationLoadingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.item_conversation_loading, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
