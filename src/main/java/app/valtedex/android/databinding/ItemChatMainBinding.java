/*
 * Binds one chat list row: a ViewDragLayout containing the main row with photo, name, last
 * message, time, unread count and alert and mute icons, plus delete and mute text buttons. inflate
 * creates item_chat_main unattached, optionally adds it to the parent, and calls bind. bind
 * requires twelve child ids in a fixed order and stops at the first missing one. Ten children
 * become fields. The main item container and the LinearLayout under ll_drag must exist but are not
 * kept.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout;
import app.valtedex.android.R;

public final class ItemChatMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A TextView rather than a Button, so it is typed that way for callers and in bind's lookup.
   */
  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnMute;

  /**
   * A ViewDragLayout. A view with this id of any other type makes the lookup in bind throw
   * ClassCastException.
   */
  @NonNull
  public final ViewDragLayout itemDrag;

  @NonNull
  public final AppCompatImageView ivAlert;

  @NonNull
  public final AppCompatImageView ivMute;

  @NonNull
  public final AppCompatImageView ivPhoto;

  @NonNull
  public final AppCompatTextView tvDateTime;

  @NonNull
  public final AppCompatTextView tvLastMessage;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Held like the other texts. Nothing in this binding sets or hides it.
   */
  @NonNull
  public final AppCompatTextView tvUnreadNumber;

  /**
   * Takes the root and all twelve children in lookup order, and assigns the root and ten of them
   * to fields.
   */
  public ItemChatMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnMute, @NonNull ConstraintLayout clMainItem,
      @NonNull ViewDragLayout itemDrag, @NonNull AppCompatImageView ivAlert,
      @NonNull AppCompatImageView ivMute, @NonNull AppCompatImageView ivPhoto,
      @NonNull LinearLayout llDrag, @NonNull AppCompatTextView tvDateTime,
      @NonNull AppCompatTextView tvLastMessage, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvUnreadNumber) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnMute = btnMute;
    this.itemDrag = itemDrag;
    this.ivAlert = ivAlert;
    this.ivMute = ivMute;
    this.ivPhoto = ivPhoto;
    this.tvDateTime = tvDateTime;
    this.tvLastMessage = tvLastMessage;
    this.tvName = tvName;
    this.tvUnreadNumber = tvUnreadNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false makes the inflater return the row root itself, which bind needs.
    View root = inflater.inflate(R.layout.item_chat_main, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails on this call, so callers passing true must
      // supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error.
    int id;
    missingId: {
      id = R.id.btn_delete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      TextView btnMute = rootView.findViewById(id);
      if (btnMute == null) {
        break missingId;
      }

      // Required even though no field keeps it. Removing cl_main_item from the layout makes bind
      // throw.
      id = R.id.cl_main_item;
      ConstraintLayout clMainItem = rootView.findViewById(id);
      if (clMainItem == null) {
        break missingId;
      }

      id = R.id.item_drag;
      ViewDragLayout itemDrag = rootView.findViewById(id);
      if (itemDrag == null) {
        break missingId;
      }

      id = R.id.iv_alert;
      AppCompatImageView ivAlert = rootView.findViewById(id);
      if (ivAlert == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      AppCompatImageView ivMute = rootView.findViewById(id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      AppCompatImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      // The ll_drag container is checked the same way and is also not exposed.
      id = R.id.ll_drag;
      LinearLayout llDrag = rootView.findViewById(id);
      if (llDrag == null) {
        break missingId;
      }

      id = R.id.tv_date_time;
      AppCompatTextView tvDateTime = rootView.findViewById(id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_last_message;
      AppCompatTextView tvLastMessage = rootView.findViewById(id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_unread_number;
      AppCompatTextView tvUnreadNumber = rootView.findViewById(id);
      if (tvUnreadNumber == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all twelve lookups pass.
      return new ItemChatMainBinding((ConstraintLayout) rootView, btnDelete, btnMute, clMainItem,
          itemDrag, ivAlert, ivMute, ivPhoto, llDrag, tvDateTime, tvLastMessage, tvName,
          tvUnreadNumber);
    }
    // For example, if tv_last_message is missing, id is R.id.tv_last_message and the message names
    // it. tv_name and tv_unread_number are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
