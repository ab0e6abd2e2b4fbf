/*
 * Binds the nickname edit screen under a ConstraintLayout root: a single-line input box, a
 * current-count label, a back icon and a finish button. inflate creates the layout without
 * attaching it, attaches it to parent only when attachToParent is true, then calls bind. bind
 * checks nine ids in order and throws on the first missing one. The two dividers, the no-network
 * bar, the tool bar and the toolbar title must be present but are not kept as fields.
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
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.valtedex.android.R;

@SuppressWarnings("NonConstantResourceId")
public final class NicknameEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton btnNicknameFinish;

  /**
   * Found under the cl_nickname_layout id, so the view with that id in this layout must be a
   * WidgetSingleLineTextInputBox.
   */
  @NonNull
  public final WidgetSingleLineTextInputBox inputNickname;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvCurrentCount;

  /**
   * Arguments follow bind's lookup order; five of them are not stored.
   */
  public NicknameEditBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatButton btnNicknameFinish,
      @NonNull WidgetSingleLineTextInputBox inputNickname,
      @NonNull AppCompatImageView divider1, @NonNull AppCompatImageView dividerNickname,
      @NonNull AppCompatImageView ivBack, @NonNull WidgetNoNetworkHintBar noInternetHint,
      @NonNull ConstraintLayout toolBar, @NonNull AppCompatTextView tvCurrentCount,
      @NonNull AppCompatTextView tvToolbarTitle) {
    this.root = root;
    this.btnNicknameFinish = btnNicknameFinish;
    this.inputNickname = inputNickname;
    this.ivBack = ivBack;
    this.tvCurrentCount = tvCurrentCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NicknameEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. parent may be null only when attachToParent is false, since otherwise
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_personal_profile_modify_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NicknameEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // id is set before each lookup, so after a break it holds the first id that was not found.
    missingId: {
      id = R.id.btn_nickname_finish;
      AppCompatButton btnNicknameFinish = rootView.findViewById(id);
      if (btnNicknameFinish == null) {
        break missingId;
      }

      id = R.id.cl_nickname_layout;
      WidgetSingleLineTextInputBox inputNickname = rootView.findViewById(id);
      if (inputNickname == null) {
        break missingId;
      }

      id = R.id.divider1;
      AppCompatImageView divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_nickname;
      AppCompatImageView dividerNickname = rootView.findViewById(id);
      if (dividerNickname == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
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

      id = R.id.tv_current_count;
      AppCompatTextView tvCurrentCount = rootView.findViewById(id);
      if (tvCurrentCount == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      AppCompatTextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // All nine lookups passed. The cast requires the layout root to be a ConstraintLayout.
      return new NicknameEditBinding((ConstraintLayout) rootView, btnNicknameFinish, inputNickname,
          divider1, dividerNickname, ivBack, noInternetHint, toolBar, tvCurrentCount,
          tvToolbarTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
