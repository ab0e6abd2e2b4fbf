/*
 * Wraps a header row view for the chat list under a ConstraintLayout root, exposing only that
 * root. inflate creates item_chat_more_header without attaching it, optionally adds it to the
 * parent, then calls bind. bind requires the tv_more_header child and throws naming it if it is
 * absent. The text view is passed to the constructor but is not kept in a field.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class ItemChatMoreHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The header text is accepted but not assigned, so callers reach it only through the root.
   */
  public ItemChatMoreHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvMoreHeader) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMoreHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, the returned view is the header root, not the parent.
    View root = inflater.inflate(R.layout.item_chat_more_header, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMoreHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error.
    int id;
    missingId: {
      id = R.id.tv_more_header;
      AppCompatTextView tvMoreHeader = rootView.findViewById(id);
      if (tvMoreHeader == null) {
        break missingId;
      }

      // With a single required child, the only failures are this id missing or the root not being
      // a ConstraintLayout.
      return new ItemChatMoreHeaderBinding((ConstraintLayout) rootView, tvMoreHeader);
    }
    // With one lookup, id here is always R.id.tv_more_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
