/*
 * View binding for the progress dialog layout, holding its ConstraintLayout root and the Lottie
 * animation view. bind requires lottie_view and fails with a NullPointerException naming it when
 * it is absent. inflate creates widget_progress_dialog, attaches it only when asked, then binds
 * it.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

import com.airbnb.lottie.LottieAnimationView;

public final class WidgetProgressDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LottieAnimationView lottieView;

    /**
     * The third argument is the root again, cast a second time in bind; it is accepted but not
     * stored.
     */
    public WidgetProgressDialogBinding(ConstraintLayout constraintLayout, LottieAnimationView lottieAnimationView, ConstraintLayout constraintLayout2) {
        this.root = constraintLayout;
        this.lottieView = lottieAnimationView;
    }

    public static WidgetProgressDialogBinding bind(View view) {
        LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.lottie_view);
        if (lottieAnimationView != null) {
            return new WidgetProgressDialogBinding((ConstraintLayout) view, lottieAnimationView, (ConstraintLayout) view);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.lottie_view)));
    }

    /**
     * Passes no parent and false, so the returned layout is detached and the caller decides where
     * to add it.
     */
    public static WidgetProgressDialogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static WidgetProgressDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.widget_progress_dialog, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
