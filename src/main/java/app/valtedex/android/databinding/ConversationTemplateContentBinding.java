/*
 * Binds ten child views of the layout_conversation_content_template layout, which is inflated
 * directly into a parent supplied by the caller rather than under a root of its own. inflate
 * attaches the views to parent and binds against it, so getRoot returns that parent. bind looks up
 * each ID in order and throws on the first one missing, naming it. Apart from the root, every
 * field refers to a view inside the inflated content.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

import java.util.Objects;

public final class ConversationTemplateContentBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout btnAction;

  @NonNull
  public final AppCompatImageView ivAction;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView tvBetType;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvFrequency;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOption;

  @NonNull
  public final AppCompatTextView tvPeriodNumber;

  /**
   * Receives cl_bet_info, which bind requires to exist, but keeps no field for it.
   */
  public ConversationTemplateContentBinding(@NonNull View rootView,
      @NonNull ConstraintLayout btnAction, @NonNull ConstraintLayout clBetInfo,
      @NonNull AppCompatImageView ivAction, @NonNull AppCompatTextView tvAction,
      @NonNull AppCompatTextView tvBetType, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvFrequency, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvOption, @NonNull AppCompatTextView tvPeriodNumber) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivAction = ivAction;
    this.tvAction = tvAction;
    this.tvBetType = tvBetType;
    this.tvDescription = tvDescription;
    this.tvFrequency = tvFrequency;
    this.tvName = tvName;
    this.tvOption = tvOption;
    this.tvPeriodNumber = tvPeriodNumber;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationTemplateContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory here: a null parent fails with NullPointerException carrying the message
    // "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The inflated views become children of parent, which is why bind below receives parent
    // itself.
    inflater.inflate(R.layout.layout_conversation_content_template, parent);
    return bind(parent);
  }

  @NonNull
  public static ConversationTemplateContentBinding bind(@NonNull View rootView) {
    // Set only when a lookup fails, which is the only way to reach the exception after the block.
    int id;
    missingId: {
      // Views are checked in this order; if tv_name were missing, btn_action through tv_frequency
      // would be found, id would become R.id.tv_name and the message would name it.
      ConstraintLayout btnAction = rootView.findViewById(R.id.btn_action);
      if (btnAction == null) {
        id = R.id.btn_action;
        break missingId;
      }

      ConstraintLayout clBetInfo = rootView.findViewById(R.id.cl_bet_info);
      if (clBetInfo == null) {
        id = R.id.cl_bet_info;
        break missingId;
      }

      AppCompatImageView ivAction = rootView.findViewById(R.id.iv_action);
      if (ivAction == null) {
        id = R.id.iv_action;
        break missingId;
      }

      AppCompatTextView tvAction = rootView.findViewById(R.id.tv_action);
      if (tvAction == null) {
        id = R.id.tv_action;
        break missingId;
      }

      AppCompatTextView tvBetType = rootView.findViewById(R.id.tv_bet_type);
      if (tvBetType == null) {
        id = R.id.tv_bet_type;
        break missingId;
      }

      AppCompatTextView tvDescription = rootView.findViewById(R.id.tv_description);
      if (tvDescription == null) {
        id = R.id.tv_description;
        break missingId;
      }

      AppCompatTextView tvFrequency = rootView.findViewById(R.id.tv_frequency);
      if (tvFrequency == null) {
        id = R.id.tv_frequency;
        break missingId;
      }

      AppCompatTextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }

      AppCompatTextView tvOption = rootView.findViewById(R.id.tv_option);
      if (tvOption == null) {
        id = R.id.tv_option;
        break missingId;
      }

      AppCompatTextView tvPeriodNumber = rootView.findViewById(R.id.tv_period_number);
      if (tvPeriodNumber == null) {
        id = R.id.tv_period_number;
        break missingId;
      }

      // rootView is stored as a plain View, so no cast is made and any container passed to inflate
      // or bind is accepted.
      return new ConversationTemplateContentBinding(rootView, btnAction, clBetInfo, ivAction,
          tvAction, tvBetType, tvDescription, tvFrequency, tvName, tvOption, tvPeriodNumber);
    }
    // Converts the failing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
