/*
 * Binds the views of the account screen layout to typed fields. inflate builds the layout without
 * attaching it, adds it to parent by hand when asked, and hands the root to bind. bind looks up
 * every required child id in a fixed order and throws on the first one that is absent. Only the
 * root, the two buttons, the settings section, the toolbar binding and two text views are kept as
 * fields; the other lookups only make bind fail when those views are missing.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.valtedex.android.R;

@SuppressWarnings("NonConstantResourceId")
public final class AccountBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts the given view to ConstraintLayout, so a root of any
   * other type throws ClassCastException there.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton btnDeleteAccount;

  @NonNull
  public final AppCompatButton btnLogout;

  /**
   * Looked up by the R.id.constraintLayout3 id, not by an id matching this field's name.
   */
  @NonNull
  public final ConstraintLayout clSettingsSection;

  /**
   * A nested binding built from the tb_header view, not a view itself.
   */
  @NonNull
  public final TitleRowBinding headerToolbar;

  @NonNull
  public final AppCompatTextView tvId;

  @NonNull
  public final AppCompatTextView tvPhone;

  /**
   * Takes every view that bind checks, in bind's lookup order, but stores only those that match a
   * public field; the remaining arguments are not kept.
   */
  public AccountBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView appCompatTextView2,
      @NonNull AppCompatTextView appCompatTextView3,
      @NonNull AppCompatTextView appCompatTextView4, @NonNull AppCompatButton btnDeleteAccount,
      @NonNull AppCompatButton btnLogout, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout clSettingsSection, @NonNull View dividerId,
      @NonNull View dividerPassword, @NonNull View dividerPhone, @NonNull View dividerTb,
      @NonNull AppCompatImageView ivSettingChevron,
      @NonNull WidgetNoNetworkHintBar noInternetHint, @NonNull TitleRowBinding headerToolbar,
      @NonNull AppCompatTextView tvId, @NonNull AppCompatTextView tvPassword,
      @NonNull AppCompatTextView tvPhone) {
    this.root = root;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnLogout = btnLogout;
    this.clSettingsSection = clSettingsSection;
    this.headerToolbar = headerToolbar;
    this.tvId = tvId;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params, while the attach step is
    // left to the flag below.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // parent is marked nullable, but with attachToParent true it must be non-null or the addView
    // call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // Each step stores the id before its lookup, so after a break id holds the view that failed.
    // For example, if btn_logout and tv_phone are both absent, btn_logout is checked first and is
    // the one reported.
    missingId: {
      id = R.id.appCompatTextView2;
      AppCompatTextView appCompatTextView2 = rootView.findViewById(id);
      if (appCompatTextView2 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView3;
      AppCompatTextView appCompatTextView3 = rootView.findViewById(id);
      if (appCompatTextView3 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView4;
      AppCompatTextView appCompatTextView4 = rootView.findViewById(id);
      if (appCompatTextView4 == null) {
        break missingId;
      }

      id = R.id.btn_delete_account;
      AppCompatButton btnDeleteAccount = rootView.findViewById(id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      AppCompatButton btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout clSettingsSection = rootView.findViewById(id);
      if (clSettingsSection == null) {
        break missingId;
      }

      id = R.id.divider_id;
      View dividerId = rootView.findViewById(id);
      if (dividerId == null) {
        break missingId;
      }

      id = R.id.divider_password;
      View dividerPassword = rootView.findViewById(id);
      if (dividerPassword == null) {
        break missingId;
      }

      id = R.id.divider_phone;
      View dividerPhone = rootView.findViewById(id);
      if (dividerPhone == null) {
        break missingId;
      }

      id = R.id.divider_tb;
      View dividerTb = rootView.findViewById(id);
      if (dividerTb == null) {
        break missingId;
      }

      id = R.id.iv_setting_chevron;
      AppCompatImageView ivSettingChevron = rootView.findViewById(id);
      if (ivSettingChevron == null) {
        break missingId;
      }

      id = R.id.no_internet_hint;
      WidgetNoNetworkHintBar noInternetHint = rootView.findViewById(id);
      if (noInternetHint == null) {
        break missingId;
      }

      id = R.id.tb_header;
      View tbHeader = rootView.findViewById(id);
      if (tbHeader == null) {
        break missingId;
      }
      // The header view is checked for presence first, then TitleRowBinding.bind resolves its
      // children; any exception from that call is not caught here.
      TitleRowBinding headerToolbar = TitleRowBinding.bind(tbHeader);

      id = R.id.tv_id;
      AppCompatTextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_password;
      AppCompatTextView tvPassword = rootView.findViewById(id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      AppCompatTextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // Reached only when all 18 lookups succeed. The cast assumes the root itself is a
      // ConstraintLayout.
      return new AccountBinding((ConstraintLayout) rootView, appCompatTextView2, appCompatTextView3,
          appCompatTextView4, btnDeleteAccount, btnLogout, constraintLayout, constraintLayout2,
          clSettingsSection, dividerId, dividerPassword, dividerPhone, dividerTb, ivSettingChevron,
          noInternetHint, headerToolbar, tvId, tvPassword, tvPhone);
    }
    // Reached only through a break, so id is the one that failed. getResourceName turns it into
    // its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
