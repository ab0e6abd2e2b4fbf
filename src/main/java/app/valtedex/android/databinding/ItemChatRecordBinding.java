/*
 * Binds one chat record row, made of a photo, a name, the last message and its date and time, all
 * under a ConstraintLayout root. inflate builds item_chat_record and passes the root to bind. bind
 * looks up iv_photo, tv_date_time, tv_last_message and tv_name in that order and throws on the
 * first one that is missing. Every looked-up view is kept as a field, so the row can be filled
 * again through these fields without repeated lookups.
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

public final class ItemChatRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPhoto;

  @NonNull
  public final AppCompatTextView tvDateTime;

  @NonNull
  public final AppCompatTextView tvLastMessage;

  @NonNull
  public final AppCompatTextView tvName;

  public ItemChatRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPhoto, @NonNull AppCompatTextView tvDateTime,
      @NonNull AppCompatTextView tvLastMessage, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.tvDateTime = tvDateTime;
    this.tvLastMessage = tvLastMessage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. Attaching, when requested, is done by
    // hand so that bind receives the row's own root.
    View root = inflater.inflate(R.layout.item_chat_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup also performs an implicit cast, so an iv_photo whose class is not an
      // AppCompatImageView throws ClassCastException instead of the missing-view error.
      AppCompatImageView ivPhoto = rootView.findViewById(R.id.iv_photo);
      if (ivPhoto == null) {
        id = R.id.iv_photo;
        break missingId;
      }
      AppCompatTextView tvDateTime = rootView.findViewById(R.id.tv_date_time);
      if (tvDateTime == null) {
        id = R.id.tv_date_time;
        break missingId;
      }
      AppCompatTextView tvLastMessage = rootView.findViewById(R.id.tv_last_message);
      if (tvLastMessage == null) {
        id = R.id.tv_last_message;
        break missingId;
      }
      AppCompatTextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      return new ItemChatRecordBinding((ConstraintLayout) rootView, ivPhoto, tvDateTime,
          tvLastMessage, tvName);
    }
    // Example: a row layout that lacks tv_last_message but contains tv_name still fails, with a
    // message naming :id/tv_last_message, because the checks stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
