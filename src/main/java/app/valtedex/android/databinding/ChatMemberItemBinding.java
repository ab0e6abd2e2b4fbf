/*
 * Binds an already inflated chat member item view to typed references for its avatar image, its
 * nested RecyclerView of avatars and its name text. Callers inflate the layout themselves and pass
 * its root to bind. bind looks up each required child by id and either builds the binding or
 * throws naming the first id that was not found.
 */
package app.valtedex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class ChatMemberItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final RecyclerView rvMemberAvatar;

  @NonNull
  public final AppCompatTextView tvName;

  public ChatMemberItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull AppCompatImageView ivAvatar,
      @NonNull RecyclerView rvMemberAvatar, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.rvMemberAvatar = rvMemberAvatar;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMemberItemBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException rather than with the missing-view error.
    ConstraintLayout root = (ConstraintLayout) rootView;

    // A missing view breaks out of the block with its id kept for the error.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rv_member_avatar;
      RecyclerView rvMemberAvatar = rootView.findViewById(id);
      if (rvMemberAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The same root object fills both the rootView and root arguments.
      return new ChatMemberItemBinding((ConstraintLayout) rootView, root, ivAvatar,
          rvMemberAvatar, tvName);
    }
    // Control reaches here only through a break, so id still holds the id whose lookup returned
    // null. For example, if iv_avatar exists but rv_member_avatar does not, the message names
    // rv_member_avatar and tv_name is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
