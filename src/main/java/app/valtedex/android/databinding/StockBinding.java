/*
 * Binds the fragment_stock layout and exposes only its root ConstraintLayout. bind makes no child
 * lookups, so it cannot fail on a missing ID the way the other bindings can.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

import java.util.Objects;

public final class StockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public StockBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockBinding bind(@NonNull View rootView) {
    // A null root fails here with NullPointerException "rootView"; a non-null root that is not a
    // ConstraintLayout fails on the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    return new StockBinding((ConstraintLayout) rootView);
  }
}
