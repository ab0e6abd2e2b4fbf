/*
 * Binds the widget_validator_view layout, an icon and a text, into a parent that becomes the
 * binding's root. inflate always adds the layout's content to parent and then runs bind on parent
 * itself. The root is therefore the caller's container, not a view created from the layout.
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

import java.util.Objects;

public final class ValidatorViewBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever parent was passed to inflate, not a fixed layout class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView ivValidatorIcon;

  @NonNull
  public final AppCompatTextView tvValidatorText;

  public ValidatorViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivValidatorIcon, @NonNull AppCompatTextView tvValidatorText) {
    this.rootView = rootView;
    this.ivValidatorIcon = ivValidatorIcon;
    this.tvValidatorText = tvValidatorText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before any
    // inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the result to parent, so callers get no attachToParent
    // choice.
    inflater.inflate(R.layout.widget_validator_view, parent);
    // bind searches the descendants of parent, which now include the icon and text just inflated.
    return bind(parent);
  }

  @NonNull
  public static ValidatorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_validator_icon;
      AppCompatImageView ivValidatorIcon = rootView.findViewById(id);
      if (ivValidatorIcon == null) {
        break missingId;
      }

      id = R.id.tv_validator_text;
      AppCompatTextView tvValidatorText = rootView.findViewById(id);
      if (tvValidatorText == null) {
        break missingId;
      }

      // No cast is needed: rootView keeps the type of the parent that was given.
      return new ValidatorViewBinding(rootView, ivValidatorIcon, tvValidatorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
