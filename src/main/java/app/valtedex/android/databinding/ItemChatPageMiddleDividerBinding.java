/*
 * Wraps the chat page middle divider layout, whose root ConstraintLayout is the only view it
 * exposes. inflate builds item_chat_page_middle_divider, and bind just casts the given view,
 * because no child IDs are required.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class ItemChatPageMiddleDividerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemChatPageMiddleDividerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatPageMiddleDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_page_middle_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatPageMiddleDividerBinding bind(@NonNull View rootView) {
    // With no children to look up, this check is the only validation. The cast alone would let
    // null through, because casting null succeeds, so a null root fails here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemChatPageMiddleDividerBinding((ConstraintLayout) rootView);
  }
}
