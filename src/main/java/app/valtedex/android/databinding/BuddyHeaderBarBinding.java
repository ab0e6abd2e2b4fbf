/*
 * Wraps an already-inflated header bar view and exposes its back, options and search buttons plus
 * its title and unread-count text as typed fields. bind looks up five child IDs in a fixed order
 * and either builds the binding or throws, so no field is null once an instance exists. Callers
 * pass in a view from another layout, as FragmentConversationBinding does with its header_view.
 */
package app.valtedex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class BuddyHeaderBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatImageButton optionsButton;

    @NonNull
    public final AppCompatImageButton searchButton;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView unreadNumberText;

    /**
     * Stores the views as given; the parameter names follow the layout IDs and the fields use
     * longer names, so tvUnreadNumber becomes unreadNumberText.
     */
    public BuddyHeaderBarBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull AppCompatImageButton btnBack,
                                 @NonNull AppCompatImageButton btnOptions,
                                 @NonNull AppCompatImageButton btnSearch,
                                 @NonNull AppCompatTextView tvTitle,
                                 @NonNull AppCompatTextView tvUnreadNumber) {
        this.rootView = rootView;
        this.backButton = btnBack;
        this.optionsButton = btnOptions;
        this.searchButton = btnSearch;
        this.titleText = tvTitle;
        this.unreadNumberText = tvUnreadNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BuddyHeaderBarBinding bind(@NonNull View rootView) {
        // id holds the ID of the lookup in progress, so a break out of the labelled block leaves
        // it on exactly the view that was missing.
        int id;
        missingId: {
            id = R.id.btn_back;
            AppCompatImageButton btnBack = rootView.findViewById(id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_options;
            AppCompatImageButton btnOptions = rootView.findViewById(id);
            if (btnOptions == null) {
                break missingId;
            }

            id = R.id.btn_search;
            AppCompatImageButton btnSearch = rootView.findViewById(id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_unread_number;
            AppCompatTextView tvUnreadNumber = rootView.findViewById(id);
            if (tvUnreadNumber == null) {
                break missingId;
            }

            // The cast assumes the bound root is a ConstraintLayout; any other root type throws
            // ClassCastException here, after all five children were found.
            return new BuddyHeaderBarBinding((ConstraintLayout) rootView, btnBack, btnOptions, btnSearch,
                    tvTitle, tvUnreadNumber);
        }
        // Reached only by a break; e.g. if btn_options is absent, id still equals R.id.btn_options
        // and the message ends with a name of the form package:id/btn_options.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
