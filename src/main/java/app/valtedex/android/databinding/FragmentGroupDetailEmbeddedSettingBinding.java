/*
 * Binds the group detail layout variant that embeds settings rows, exposing the member item, title
 * header, notify switch, report chevron and the delete, notify and report text views. inflate
 * builds the tree from fragment_group_detail_embedded_setting and passes its root to bind; bind
 * can also wrap a view created elsewhere. bind walks thirteen IDs in a fixed order, builds the
 * nested ChatMemberItemBinding and TitleRowBinding as soon as their containers are found, and
 * stops at the first absent ID to throw. Containers and dividers such as cl_group_delete and
 * divider_notify must exist but are not kept as fields.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentGroupDetailEmbeddedSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding over the cl_group_detail view. The field name matches the view ID, but its type
   * is the binding, not the view.
   */
  @NonNull
  public final ChatMemberItemBinding clGroupDetail;

  @NonNull
  public final AppCompatImageView ivReportChevron;

  /**
   * SwitchMaterial comes from the Material Components library, so the layout's sw_notify must be
   * that widget class or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchMaterial swNotify;

  @NonNull
  public final TitleRowBinding header;

  @NonNull
  public final TextView tvDeleteAndLeave;

  @NonNull
  public final TextView tvDeleteHistory;

  @NonNull
  public final TextView tvNotify;

  @NonNull
  public final TextView tvReport;

  public FragmentGroupDetailEmbeddedSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGroupDelete, @NonNull ChatMemberItemBinding groupDetail,
      @NonNull ConstraintLayout clGroupSetting, @NonNull View dividerDeleteHistory,
      @NonNull View dividerNotify, @NonNull View dividerTb,
      @NonNull AppCompatImageView ivReportChevron, @NonNull SwitchMaterial swNotify,
      @NonNull TitleRowBinding header, @NonNull TextView tvDeleteAndLeave,
      @NonNull TextView tvDeleteHistory, @NonNull TextView tvNotify, @NonNull TextView tvReport) {
    this.rootView = rootView;
    this.clGroupDetail = groupDetail;
    this.ivReportChevron = ivReportChevron;
    this.swNotify = swNotify;
    this.header = header;
    this.tvDeleteAndLeave = tvDeleteAndLeave;
    this.tvDeleteHistory = tvDeleteHistory;
    this.tvNotify = tvNotify;
    this.tvReport = tvReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupDetailEmbeddedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done by hand. When
    // attachToParent is true, the root is added as the last child of parent.
    View root = inflater.inflate(R.layout.fragment_group_detail_embedded_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupDetailEmbeddedSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cl_group_delete is checked first, so a layout that lacks it fails here before the member
      // item is bound.
      ConstraintLayout clGroupDelete = rootView.findViewById(R.id.cl_group_delete);
      if (clGroupDelete == null) {
        id = R.id.cl_group_delete;
        break missingId;
      }
      View clGroupDetail = rootView.findViewById(R.id.cl_group_detail);
      if (clGroupDetail == null) {
        id = R.id.cl_group_detail;
        break missingId;
      }
      ChatMemberItemBinding binding_groupDetail = ChatMemberItemBinding.bind(clGroupDetail);
      ConstraintLayout clGroupSetting = rootView.findViewById(R.id.cl_group_setting);
      if (clGroupSetting == null) {
        id = R.id.cl_group_setting;
        break missingId;
      }
      View dividerDeleteHistory = rootView.findViewById(R.id.divider_delete_history);
      if (dividerDeleteHistory == null) {
        id = R.id.divider_delete_history;
        break missingId;
      }
      View dividerNotify = rootView.findViewById(R.id.divider_notify);
      if (dividerNotify == null) {
        id = R.id.divider_notify;
        break missingId;
      }
      View dividerTb = rootView.findViewById(R.id.divider_tb);
      if (dividerTb == null) {
        id = R.id.divider_tb;
        break missingId;
      }
      AppCompatImageView ivReportChevron = rootView.findViewById(R.id.iv_report_chevron);
      if (ivReportChevron == null) {
        id = R.id.iv_report_chevron;
        break missingId;
      }
      SwitchMaterial swNotify = rootView.findViewById(R.id.sw_notify);
      if (swNotify == null) {
        id = R.id.sw_notify;
        break missingId;
      }
      View tbHeader = rootView.findViewById(R.id.tb_header);
      if (tbHeader == null) {
        id = R.id.tb_header;
        break missingId;
      }
      // Built after sw_notify is found. TitleRowBinding.bind throws for a missing iv_end_icon,
      // iv_start_icon or tv_title inside the header, and the message then names that inner ID
      // rather than one of this layout's IDs.
      TitleRowBinding binding_header = TitleRowBinding.bind(tbHeader);
      TextView tvDeleteAndLeave = rootView.findViewById(R.id.tv_delete_and_leave);
      if (tvDeleteAndLeave == null) {
        id = R.id.tv_delete_and_leave;
        break missingId;
      }
      TextView tvDeleteHistory = rootView.findViewById(R.id.tv_delete_history);
      if (tvDeleteHistory == null) {
        id = R.id.tv_delete_history;
        break missingId;
      }
      TextView tvNotify = rootView.findViewById(R.id.tv_notify);
      if (tvNotify == null) {
        id = R.id.tv_notify;
        break missingId;
      }
      TextView tvReport = rootView.findViewById(R.id.tv_report);
      if (tvReport == null) {
        id = R.id.tv_report;
        break missingId;
      }
      return new FragmentGroupDetailEmbeddedSettingBinding((ConstraintLayout) rootView,
          clGroupDelete, binding_groupDetail, clGroupSetting, dividerDeleteHistory, dividerNotify,
          dividerTb, ivReportChevron, swNotify, binding_header, tvDeleteAndLeave, tvDeleteHistory,
          tvNotify, tvReport);
    }
    // For example, a layout without tv_report passes every earlier check and fails here with a
    // message naming :id/tv_report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
