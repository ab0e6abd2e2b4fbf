/*
 * Binds a list item that holds a nested RecyclerView. inflate builds the root detached and
 * optionally adds it to parent. bind then looks up rv_items and throws, naming that ID, if it is
 * absent.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class ItemBuddyTopLayerItemsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found under the layout ID rv_items; the field name does not follow the ID.
     */
    @NonNull
    public final RecyclerView itemList;

    public ItemBuddyTopLayerItemsBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull RecyclerView itemList) {
        this.rootView = rootView;
        this.itemList = itemList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBuddyTopLayerItemsBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root parent-derived layout params without attaching
        // it. Attachment happens only through addView when attachToParent is true, and then parent
        // must be non-null.
        View root = inflater.inflate(R.layout.item_buddy_top_layer_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBuddyTopLayerItemsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_items;
            RecyclerView itemList = rootView.findViewById(id);
            if (itemList == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout; otherwise it throws
            // ClassCastException.
            return new ItemBuddyTopLayerItemsBinding((ConstraintLayout) rootView, itemList);
        }
        // rv_items is the only lookup, so this message always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
