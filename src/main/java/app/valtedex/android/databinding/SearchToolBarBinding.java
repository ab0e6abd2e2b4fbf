/*
 * Binds a search toolbar into a parent supplied by the caller and exposes its clear icon and text
 * field. Unlike the other bindings, inflate attaches the layout straight to parent and then binds
 * parent itself. getRoot therefore returns that parent rather than a view created from the layout.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

import java.util.Objects;

public final class SearchToolBarBinding implements ViewBinding {
    /**
     * Typed as View because it is whatever view bind received, which for inflate is the parent.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final AppCompatImageView clearIcon;

    @NonNull
    public final AppCompatEditText contentEditText;

    public SearchToolBarBinding(
            @NonNull View root, @NonNull AppCompatImageView searchClearIv,
            @NonNull AppCompatEditText etSearch, @NonNull AppCompatImageView ivSearchHintIcon,
            @NonNull ConstraintLayout clRootView) {
        this.rootView = root;
        this.clearIcon = searchClearIv;
        this.contentEditText = etSearch;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is required; requireNonNull fails with the message "parent" before any inflation.
     */
    @NonNull
    public static SearchToolBarBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate with a non-null root attaches the inflated views to parent.
        inflater.inflate(R.layout.layout_custom_search_tool_bar, parent);
        return bind(parent);
    }

    /**
     * Child lookups start from rootView, so all four IDs, including search_view_root_cl, must be
     * found at or below it.
     */
    @NonNull
    public static SearchToolBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.search_clear_iv;
            AppCompatImageView searchClearIv = rootView.findViewById(id);
            if (searchClearIv == null) {
                break missingId;
            }

            id = R.id.search_content_et;
            AppCompatEditText etSearch = rootView.findViewById(id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.search_hint_icon_iv;
            AppCompatImageView ivSearchHintIcon = rootView.findViewById(id);
            if (ivSearchHintIcon == null) {
                break missingId;
            }

            id = R.id.search_view_root_cl;
            ConstraintLayout clRootView = rootView.findViewById(id);
            if (clRootView == null) {
                break missingId;
            }

            return new SearchToolBarBinding(rootView, searchClearIv, etSearch, ivSearchHintIcon, clRootView);
        }
        // E.g. if search_content_et is absent, the clear icon lookup has passed and the message
        // names search_content_et.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
