/*
 * Binds the conversation date divider layout, which is a FrameLayout root holding the tv_date text
 * view. inflate builds item_conversation_date_divider and hands the root to bind. bind requires
 * tv_date and casts the root to FrameLayout.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class ItemConversationDateDividerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * tv_date can be any TextView subclass, because both the field and the lookup use TextView.
   */
  @NonNull
  public final TextView tvDate;

  public ItemConversationDateDividerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationDateDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_conversation_date_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationDateDividerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView tvDate = rootView.findViewById(R.id.tv_date);
      if (tvDate == null) {
        id = R.id.tv_date;
        break missingId;
      }
      // Unlike the ConstraintLayout rows, this root must be a FrameLayout, or the cast throws
      // ClassCastException.
      return new ItemConversationDateDividerBinding((FrameLayout) rootView, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
