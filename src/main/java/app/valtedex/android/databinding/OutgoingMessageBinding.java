/*
 * Binds one outgoing chat message row from item_conversation_outgoing_message and exposes the
 * resend button, message body, sending icon, read tag and sent time. inflate builds the row
 * detached from the parent, adds it only on request, and calls bind. bind checks the five IDs in
 * order and throws at the first missing one. Every view that bind checks is kept as a field.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.conversation.ComplexConversationBody;
import app.valtedex.android.R;

public final class OutgoingMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnResend;

  /**
   * A custom conversation body view; bind checks only that a view with this ID exists, and a view
   * of another class would fail with a ClassCastException on assignment.
   */
  @NonNull
  public final ComplexConversationBody complexBody;

  @NonNull
  public final AppCompatImageView ivSendingIcon;

  @NonNull
  public final AppCompatTextView tvReadTag;

  @NonNull
  public final AppCompatTextView tvSentTime;

  public OutgoingMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnResend, @NonNull ComplexConversationBody complexBody,
      @NonNull AppCompatImageView ivSendingIcon, @NonNull AppCompatTextView tvReadTag,
      @NonNull AppCompatTextView tvSentTime) {
    this.rootView = rootView;
    this.btnResend = btnResend;
    this.complexBody = complexBody;
    this.ivSendingIcon = ivSendingIcon;
    this.tvReadTag = tvReadTag;
    this.tvSentTime = tvSentTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row layout parameters from parent but
    // returns the row itself for bind; attaching is left to attachToParent.
    View root = inflater.inflate(R.layout.item_conversation_outgoing_message, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutgoingMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_resend;
      AppCompatImageButton btnResend = rootView.findViewById(id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.complex_body;
      ComplexConversationBody complexBody = rootView.findViewById(id);
      if (complexBody == null) {
        break missingId;
      }

      id = R.id.iv_sending_icon;
      AppCompatImageView ivSendingIcon = rootView.findViewById(id);
      if (ivSendingIcon == null) {
        break missingId;
      }

      id = R.id.tv_read_tag;
      AppCompatTextView tvReadTag = rootView.findViewById(id);
      if (tvReadTag == null) {
        break missingId;
      }

      id = R.id.tv_sent_time;
      AppCompatTextView tvSentTime = rootView.findViewById(id);
      if (tvSentTime == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new OutgoingMessageBinding((ConstraintLayout) rootView, btnResend, complexBody,
          ivSendingIcon, tvReadTag, tvSentTime);
    }
    // Reached only by a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
