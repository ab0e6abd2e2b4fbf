/*
 * Binds the group detail screen layout to typed fields, either by inflating it or by wrapping an
 * existing view. inflate creates the view tree and hands its root to bind, which looks up every
 * required child by ID in order and throws on the first one that is absent. Two children are
 * wrapped in nested bindings, ChatMemberItemBinding for the group detail row and TitleRowBinding
 * for the header, so their own lookups run as part of this bind. Only the root, the two nested
 * bindings and the send-message button are kept as fields.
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

public final class FragmentGroupDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the nested binding built on the cl_group_detail view, not that view itself; the view is
   * reached through the nested binding's getRoot.
   */
  @NonNull
  public final ChatMemberItemBinding clGroupDetail;

  @NonNull
  public final ConstraintLayout clSendMessageButton;

  @NonNull
  public final TitleRowBinding header;

  public FragmentGroupDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatMemberItemBinding groupDetail,
      @NonNull ConstraintLayout clSendMessageButton, @NonNull View dividerTb,
      @NonNull AppCompatImageView ivButton, @NonNull TitleRowBinding header,
      @NonNull AppCompatTextView tvButton) {
    this.rootView = rootView;
    this.clGroupDetail = groupDetail;
    this.clSendMessageButton = clSendMessageButton;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it. Passing
    // false stops the inflater from attaching the view and returning the parent instead of the
    // inflated root. Attaching is then done by hand below, so bind still receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.fragment_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View clGroupDetail = rootView.findViewById(R.id.cl_group_detail);
      if (clGroupDetail == null) {
        id = R.id.cl_group_detail;
        break missingId;
      }
      // The nested bind runs as soon as its container is found and before the remaining lookups,
      // so any exception it throws surfaces before the later views are checked.
      ChatMemberItemBinding binding_groupDetail = ChatMemberItemBinding.bind(clGroupDetail);
      ConstraintLayout clSendMessageButton = rootView.findViewById(R.id.cl_send_message_button);
      if (clSendMessageButton == null) {
        id = R.id.cl_send_message_button;
        break missingId;
      }
      View dividerTb = rootView.findViewById(R.id.divider_tb);
      if (dividerTb == null) {
        id = R.id.divider_tb;
        break missingId;
      }
      AppCompatImageView ivButton = rootView.findViewById(R.id.iv_button);
      if (ivButton == null) {
        id = R.id.iv_button;
        break missingId;
      }
      View tbHeader = rootView.findViewById(R.id.tb_header);
      if (tbHeader == null) {
        id = R.id.tb_header;
        break missingId;
      }
      // TitleRowBinding.bind requires iv_end_icon, iv_start_icon and tv_title inside tb_header and
      // casts tb_header to ConstraintLayout.
      TitleRowBinding binding_header = TitleRowBinding.bind(tbHeader);
      AppCompatTextView tvButton = rootView.findViewById(R.id.tv_button);
      if (tvButton == null) {
        id = R.id.tv_button;
        break missingId;
      }
      return new FragmentGroupDetailBinding((ConstraintLayout) rootView, binding_groupDetail,
          clSendMessageButton, dividerTb, ivButton, binding_header, tvButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
