/*
 * Binds the personal profile screen under a ConstraintLayout root: an avatar, a back icon, a
 * nickname row, and the id and nickname value texts. inflate builds the layout without attaching
 * it, attaches it when attachToParent is true, and passes the root to bind. bind looks up fifteen
 * ids in a fixed order and throws on the first absent one. The titles, dividers, id row container,
 * arrow icon, no-network bar and tool bar must exist, but besides the root only five looked-up
 * views are kept.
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

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.valtedex.android.R;

@SuppressWarnings("NonConstantResourceId")
public final class PersonalProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The nickname row's container. The matching id row container is checked in bind but not stored.
   */
  @NonNull
  public final ConstraintLayout clNicknameLayout;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvIdValue;

  @NonNull
  public final AppCompatTextView tvNicknameValue;

  /**
   * Arguments follow bind's lookup order; ten of the fifteen views after root are not stored.
   */
  public PersonalProfileBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clIdLayout, @NonNull ConstraintLayout clNicknameLayout,
      @NonNull AppCompatImageView divider1, @NonNull AppCompatImageView dividerId,
      @NonNull AppCompatImageView dividerNickname, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivRightArrow,
      @NonNull WidgetNoNetworkHintBar noInternetHint, @NonNull ConstraintLayout toolBar,
      @NonNull AppCompatTextView tvIdTitle, @NonNull AppCompatTextView tvIdValue,
      @NonNull AppCompatTextView tvNicknameTitle, @NonNull AppCompatTextView tvNicknameValue,
      @NonNull AppCompatTextView tvToolbarTitle) {
    this.root = root;
    this.clNicknameLayout = clNicknameLayout;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.tvIdValue = tvIdValue;
    this.tvNicknameValue = tvNicknameValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PersonalProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. Attaching happens below only when attachToParent is true, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_personal_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // Each lookup first records its id, so on a break the first missing view's id is reported. For
    // example, a layout lacking both iv_avatar and tv_toolbar_title reports iv_avatar, because it
    // is checked earlier.
    missingId: {
      id = R.id.cl_id_layout;
      ConstraintLayout clIdLayout = rootView.findViewById(id);
      if (clIdLayout == null) {
        break missingId;
      }

      id = R.id.cl_nickname_layout;
      ConstraintLayout clNicknameLayout = rootView.findViewById(id);
      if (clNicknameLayout == null) {
        break missingId;
      }

      id = R.id.divider1;
      AppCompatImageView divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_id;
      AppCompatImageView dividerId = rootView.findViewById(id);
      if (dividerId == null) {
        break missingId;
      }

      id = R.id.divider_nickname;
      AppCompatImageView dividerNickname = rootView.findViewById(id);
      if (dividerNickname == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      AppCompatImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.no_internet_hint;
      WidgetNoNetworkHintBar noInternetHint = rootView.findViewById(id);
      if (noInternetHint == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_id_title;
      AppCompatTextView tvIdTitle = rootView.findViewById(id);
      if (tvIdTitle == null) {
        break missingId;
      }

      id = R.id.tv_id_value;
      AppCompatTextView tvIdValue = rootView.findViewById(id);
      if (tvIdValue == null) {
        break missingId;
      }

      id = R.id.tv_nickname_title;
      AppCompatTextView tvNicknameTitle = rootView.findViewById(id);
      if (tvNicknameTitle == null) {
        break missingId;
      }

      id = R.id.tv_nickname_value;
      AppCompatTextView tvNicknameValue = rootView.findViewById(id);
      if (tvNicknameValue == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      AppCompatTextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups found a view. rootView must be a ConstraintLayout
      // for the cast to succeed.
      return new PersonalProfileBinding((ConstraintLayout) rootView, clIdLayout, clNicknameLayout,
          divider1, dividerId, dividerNickname, ivAvatar, ivBack, ivRightArrow, noInternetHint,
          toolBar, tvIdTitle, tvIdValue, tvNicknameTitle, tvNicknameValue, tvToolbarTitle);
    }
    // id always names the lookup that broke out of the block; its resource name becomes the suffix
    // of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
