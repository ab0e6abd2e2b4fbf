/*
 * Binds the fragment_no_internet_connected layout and exposes the root and the close button as
 * typed fields. inflate builds the tree detached, adds it to a parent only on request, and passes
 * the root to bind. bind checks five IDs in order and throws at the first one not found.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class NoInternetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnClose;

  /**
   * The divider, toolbar and both texts must exist for bind to succeed, but they are not stored;
   * only rootView and btnClose are reachable afterwards.
   */
  public NoInternetBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnClose,
      @NonNull View divider, @NonNull ConstraintLayout toolBar,
      @NonNull AppCompatTextView tvNoInternetDetail, @NonNull AppCompatTextView tvNoInternetTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root rather than the parent, so bind
    // always searches the inflated tree; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_no_internet_connected, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      AppCompatButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.divider;
      // Looked up as a plain View, so a view of any class under this ID passes.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_no_internet_detail;
      AppCompatTextView tvNoInternetDetail = rootView.findViewById(id);
      if (tvNoInternetDetail == null) {
        break missingId;
      }

      id = R.id.tv_no_internet_title;
      AppCompatTextView tvNoInternetTitle = rootView.findViewById(id);
      if (tvNoInternetTitle == null) {
        break missingId;
      }

      return new NoInternetBinding((ConstraintLayout) rootView, btnClose, divider, toolBar,
          tvNoInternetDetail, tvNoInternetTitle);
    }
    // Reached only through a break; id still holds the ID whose lookup returned null, so the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
