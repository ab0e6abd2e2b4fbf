/*
 * Binds the no-network hint bar by inflating its views straight into a required parent and then
 * binding that parent. The two-argument inflater call attaches the inflated views to parent and
 * returns parent. bind therefore runs on parent, and getRoot returns the parent itself rather than
 * a layout of its own. bind requires iv_background_icon, iv_icon and tv_text under that view but
 * keeps none of them as fields.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class LayoutNoNetworkHintBarBinding implements ViewBinding {
  /**
   * Typed as a plain View because it holds whatever parent was passed to inflate, or whatever view
   * was passed to bind.
   */
  @NonNull
  public final View rootView;

  public LayoutNoNetworkHintBarBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivBackgroundIcon, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatTextView tvText) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoNetworkHintBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because this inflate attaches to the parent. A null parent throws with the
    // message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_no_network_hint_bar, parent);
    // bind runs on parent rather than on the inflater's return value, which is the same parent
    // whenever a parent is given.
    return bind(parent);
  }

  @NonNull
  public static LayoutNoNetworkHintBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      AppCompatImageView ivBackgroundIcon = rootView.findViewById(R.id.iv_background_icon);
      if (ivBackgroundIcon == null) {
        id = R.id.iv_background_icon;
        break missingId;
      }
      AppCompatImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        id = R.id.iv_icon;
        break missingId;
      }
      AppCompatTextView tvText = rootView.findViewById(R.id.tv_text);
      if (tvText == null) {
        id = R.id.tv_text;
        break missingId;
      }
      return new LayoutNoNetworkHintBarBinding(rootView, ivBackgroundIcon, ivIcon, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
