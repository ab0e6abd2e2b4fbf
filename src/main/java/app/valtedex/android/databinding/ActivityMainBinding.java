/*
 * View binding for the main activity layout. bind looks up the bottom navigation bar and the
 * fragment container, and builds the binding only if both exist, keeping the root and the
 * navigation bar. inflate creates the layout, attaches it to a parent only when asked, then runs
 * bind on it.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final BottomNavigationView bottomNavigationMain;

    public ActivityMainBinding(ConstraintLayout constraintLayout, BottomNavigationView bottomNavigationView, FragmentContainerView fragmentContainerView) {
        this.root = constraintLayout;
        this.bottomNavigationMain = bottomNavigationView;
    }

    public static ActivityMainBinding bind(View view) {
        // i2 always holds the ID of the lookup under way, so when a view is missing the exception
        // reports it. If both views are missing, the navigation bar is reported because it is
        // checked first.
        int i2 = R.id.bottom_navigation_main;
        BottomNavigationView bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.bottom_navigation_main);
        if (bottomNavigationView != null) {
            i2 = R.id.fragment_container_fl;
            FragmentContainerView fragmentContainerView = (FragmentContainerView) view.findViewById(R.id.fragment_container_fl);
            if (fragmentContainerView != null) {
                return new ActivityMainBinding((ConstraintLayout) view, bottomNavigationView, fragmentContainerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with attachToRoot false and adds the view by hand only when z is true, so viewGroup
     * must be non-null in that case.
     */
    public static ActivityMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
