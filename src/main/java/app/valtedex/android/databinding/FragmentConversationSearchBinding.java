/*
 * Binds the conversation search screen and exposes a search bar, a results RecyclerView and an
 * included empty-state layout bound through EmptyLayoutBinding. inflate creates the root detached,
 * optionally adds it to parent, then calls bind. bind checks divider, layout_empty, rv_search and
 * search_bar in that order and throws, naming the first one that is absent.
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

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.valtedex.android.R;

public final class FragmentConversationSearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A nested binding for the empty-state include; its children are reached through this object
     * rather than directly.
     */
    @NonNull
    public final EmptyLayoutBinding layoutEmpty;

    @NonNull
    public final RecyclerView rvSearch;

    @NonNull
    public final CustomSearchBar searchBar;

    public FragmentConversationSearchBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull View divider, @NonNull EmptyLayoutBinding layoutEmpty,
                                             @NonNull ConstraintLayout root,
                                             @NonNull RecyclerView rvSearch,
                                             @NonNull CustomSearchBar searchBar) {
        this.rootView = rootView;
        this.layoutEmpty = layoutEmpty;
        this.rvSearch = rvSearch;
        this.searchBar = searchBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConversationSearchBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_conversation_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConversationSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.layout_empty;
            View layoutEmpty = rootView.findViewById(id);
            if (layoutEmpty == null) {
                break missingId;
            }
            // EmptyLayoutBinding.bind runs here, so a child missing inside the include throws from
            // that class before rv_search is checked.
            EmptyLayoutBinding emptyLayoutBinding = EmptyLayoutBinding.bind(layoutEmpty);

            // A local alias of rootView, passed as the constructor's root argument; the cast
            // throws ClassCastException if the layout's top element is not a ConstraintLayout.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.rv_search;
            RecyclerView rvSearch = rootView.findViewById(id);
            if (rvSearch == null) {
                break missingId;
            }

            id = R.id.search_bar;
            CustomSearchBar searchBar = rootView.findViewById(id);
            if (searchBar == null) {
                break missingId;
            }

            return new FragmentConversationSearchBinding((ConstraintLayout) rootView, divider, emptyLayoutBinding,
                    root, rvSearch, searchBar);
        }
        // E.g. if search_bar is absent, the previous three lookups succeeded and id still holds
        // R.id.search_bar for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
