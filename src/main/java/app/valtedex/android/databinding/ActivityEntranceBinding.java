/*
 * View binding for the entrance activity layout. inflate creates the layout without attaching it
 * by default, and bind checks that the required fragment container exists before wrapping the
 * root. The inflated root must be a ConstraintLayout, since bind casts it without checking.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class ActivityEntranceBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * The fragment container only has to exist; it is not kept, so root is the only view reachable
     * afterwards.
     */
    public ActivityEntranceBinding(ConstraintLayout constraintLayout, FragmentContainerView fragmentContainerView) {
        this.root = constraintLayout;
    }

    public static ActivityEntranceBinding bind(View view) {
        int i2 = R.id.fragment_container_fl;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) view.findViewById(R.id.fragment_container_fl);
        if (fragmentContainerView != null) {
            return new ActivityEntranceBinding((ConstraintLayout) view, fragmentContainerView);
        }
        // Reached only when the container is missing; i2 holds its ID, so the message carries that
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    public static ActivityEntranceBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ActivityEntranceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_entrance, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
