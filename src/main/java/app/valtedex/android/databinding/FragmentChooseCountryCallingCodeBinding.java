/*
 * Binds the country calling code chooser layout and exposes its root, back icon, country
 * RecyclerView and search bar. inflate creates the layout detached, optionally adds it to parent,
 * then hands the root to bind. bind looks up six child IDs in order and throws, naming the first
 * one it cannot find. The divider, the no-network hint bar and the title must all be present for
 * bind to succeed, even though only the back icon, list and search bar are kept as fields.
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

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.valtedex.android.R;

public final class FragmentChooseCountryCallingCodeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final RecyclerView countryList;
    /**
     * The typed assignment in bind means the view at search_bar must be a CustomSearchBar, or bind
     * fails with ClassCastException.
     */
    @NonNull
    public final CustomSearchBar searchBar;
    public FragmentChooseCountryCallingCodeBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull View divider,
                                                   @NonNull AppCompatImageView ivBack,
                                                   @NonNull WidgetNoNetworkHintBar noInternetHint,
                                                   @NonNull RecyclerView rvCountryList,
                                                   @NonNull CustomSearchBar searchBar,
                                                   @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.backButton = ivBack;
        this.countryList = rvCountryList;
        this.searchBar = searchBar;
    }
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static FragmentChooseCountryCallingCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false still lets parent supply layout params for the
        // root; attachment is decided separately by the addView below.
        View root = inflater.inflate(R.layout.fragment_choose_country_calling_code, parent, false);
        // When this is true, parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    public static FragmentChooseCountryCallingCodeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup is typed by its local variable, so a view with the right ID but another
        // class fails with ClassCastException instead of taking the missing-ID path.
        missingId: {
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.iv_back;
            AppCompatImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.no_internet_hint;
            WidgetNoNetworkHintBar noInternetHint =
                    rootView.findViewById(id);
            if (noInternetHint == null) {
                break missingId;
            }
            id = R.id.rv_country_list;
            RecyclerView rvCountryList = rootView.findViewById(id);
            if (rvCountryList == null) {
                break missingId;
            }
            id = R.id.search_bar;
            CustomSearchBar searchBar = rootView.findViewById(id);
            if (searchBar == null) {
                break missingId;
            }
            id = R.id.tv_title;
            AppCompatTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            // Casting rootView assumes the layout's top element is a ConstraintLayout.
            return new FragmentChooseCountryCallingCodeBinding((ConstraintLayout) rootView, divider,
                    ivBack, noInternetHint, rvCountryList, searchBar, tvTitle);
        }
        // Only the first missing view is reported; e.g. with both no_internet_hint and tv_title
        // absent, the break at no_internet_hint leaves id on that ID and tv_title is never
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
