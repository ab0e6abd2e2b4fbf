/*
 * Binds a member-count item layout. bind requires both a chevron icon and a count text view, but
 * only the root and the text view are kept. The text view is exposed as memberCount, read from
 * tv_member_count.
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
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class ItemMemberCountsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView memberCount;

  /**
   * ivChevronRight is accepted but not stored; tvMemberCount is kept under the field name
   * memberCount.
   */
  public ItemMemberCountsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivChevronRight, @NonNull AppCompatTextView tvMemberCount) {
    this.rootView = rootView;
    this.memberCount = tvMemberCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberCountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the item's own root because attachToRoot is false. Attaching, if requested, happens
    // next.
    View root = inflater.inflate(R.layout.item_member_counts, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberCountsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // The chevron is checked first. If both views are missing, the message names only
    // iv_chevron_right.
    missingId: {
      id = R.id.iv_chevron_right;
      AppCompatImageView ivChevronRight = rootView.findViewById(id);
      if (ivChevronRight == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      AppCompatTextView tvMemberCount = rootView.findViewById(id);
      if (tvMemberCount == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ItemMemberCountsBinding((ConstraintLayout) rootView, ivChevronRight, tvMemberCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
