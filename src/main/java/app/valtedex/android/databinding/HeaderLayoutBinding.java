/*
 * Binds header_layout by finding its title text view. inflate creates the tree with the parent's
 * layout params, adds it to the parent if asked, and then runs bind, so both paths share one
 * lookup and one failure.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

/**
 * Binding for header_layout, a layout included by other screens: a section title.
 */
public final class HeaderLayoutBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final AppCompatTextView tvName;

  public HeaderLayoutBinding(@NonNull View root, @NonNull AppCompatTextView tvName) {
    this.root = root;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static HeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_layout, parent, false);
    // An attached view is added after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderLayoutBinding bind(@NonNull View rootView) {
    AppCompatTextView tvName = rootView.findViewById(R.id.tv_name);
    // A root without a view of id tv_name fails here, and the message names that id's resource.
    // Otherwise the binding would hold a null field despite @NonNull.
    if (tvName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_name)));
    }
    return new HeaderLayoutBinding(rootView, tvName);
  }
}
