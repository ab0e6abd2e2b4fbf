/*
 * Binds the first registration-step layout to typed view references. inflate builds the tree and
 * bind looks up twelve IDs in order, throwing for the first one that is absent. The included tool
 * bar is wrapped in a BackTitleBarBinding. Several fields do not match their IDs: countryLayout
 * comes from cl_country_layout, mobileLayout from cl_mobile_layout, countryName from
 * tv_country_name, and toolBar from layout_tool_bar. Renaming an ID means changing its lookup
 * here, not the field name.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.valtedex.android.R;

public final class FragmentRegisterStep1Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnToStep2;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final ConstraintLayout countryLayout;

  @NonNull
  public final WidgetSingleLineTextInputBox mobileLayout;

  @NonNull
  public final AppCompatTextView countryName;

  @NonNull
  public final AppCompatTextView tvReadAgree;

  @NonNull
  public final BackTitleBarBinding toolBar;

  /**
   * Keeps eight of the thirteen arguments. clContainer, dividerCountry, ivRightArrow, countryTitle
   * and tvTitle are required by bind but not stored.
   */
  public FragmentRegisterStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnToStep2, @NonNull AppCompatCheckBox cbAgree,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout countryLayout,
      @NonNull WidgetSingleLineTextInputBox mobileLayout, @NonNull View dividerCountry,
      @NonNull AppCompatImageView ivRightArrow, @NonNull BackTitleBarBinding toolBar,
      @NonNull AppCompatTextView countryName, @NonNull AppCompatTextView countryTitle,
      @NonNull AppCompatTextView tvReadAgree, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnToStep2 = btnToStep2;
    this.cbAgree = cbAgree;
    this.countryLayout = countryLayout;
    this.mobileLayout = mobileLayout;
    this.countryName = countryName;
    this.tvReadAgree = tvReadAgree;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root even when parent is given.
    // bind depends on this, because it casts that root.
    View root = inflater.inflate(R.layout.fragment_register_step1, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterStep1Binding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id set to that view's ID. For example, if cl_container is
    // missing, neither cl_country_layout nor anything after it is checked, and the message names
    // cl_container.
    missingId: {
      id = R.id.btn_to_step2;
      AppCompatButton btnToStep2 = rootView.findViewById(id);
      if (btnToStep2 == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      AppCompatCheckBox cbAgree = rootView.findViewById(id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = rootView.findViewById(id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.cl_country_layout;
      ConstraintLayout countryLayout = rootView.findViewById(id);
      if (countryLayout == null) {
        break missingId;
      }

      // Although the ID is named like a layout container, the view must be a
      // WidgetSingleLineTextInputBox. A different class fails with a ClassCastException at this
      // assignment, not with the missing-view message.
      id = R.id.cl_mobile_layout;
      WidgetSingleLineTextInputBox mobileLayout = rootView.findViewById(id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.divider_country;
      View dividerCountry = rootView.findViewById(id);
      if (dividerCountry == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      AppCompatImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.layout_tool_bar;
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // Binds the included tool bar with BackTitleBarBinding. An exception from that call
      // propagates before tv_country_name and the later lookups run.
      BackTitleBarBinding binding_toolBar = BackTitleBarBinding.bind(toolBar);

      id = R.id.tv_country_name;
      AppCompatTextView countryName = rootView.findViewById(id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.tv_country_title;
      AppCompatTextView countryTitle = rootView.findViewById(id);
      if (countryTitle == null) {
        break missingId;
      }

      id = R.id.tv_read_agree;
      AppCompatTextView tvReadAgree = rootView.findViewById(id);
      if (tvReadAgree == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout. The nested tool bar binding is passed in place
      // of the raw view found under layout_tool_bar.
      return new FragmentRegisterStep1Binding((ConstraintLayout) rootView, btnToStep2, cbAgree,
          clContainer, countryLayout, mobileLayout, dividerCountry, ivRightArrow, binding_toolBar,
          countryName, countryTitle, tvReadAgree, tvTitle);
    }
    // Reached only through a break, so id always holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
