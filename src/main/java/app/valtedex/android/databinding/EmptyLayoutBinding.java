/*
 * Wraps an empty_layout root in a binding. inflate creates the view tree and then goes through
 * bind, which looks up no child views, so bind accepts any view as the root.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

/**
 * Binding for empty_layout, a layout included by other screens; only its root is bound.
 */
public final class EmptyLayoutBinding implements ViewBinding {
  @NonNull
  public final View root;

  public EmptyLayoutBinding(@NonNull View root) {
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent is passed but with attach false, so the parent's layout params apply to the root
    // while this method alone decides whether to add it.
    View root = inflater.inflate(R.layout.empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyLayoutBinding bind(@NonNull View rootView) {
    return new EmptyLayoutBinding(rootView);
  }
}
