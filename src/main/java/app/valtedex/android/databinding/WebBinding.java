/*
 * Binds the activity_web layout and exposes its ConstraintLayout root twice, as rootView and as
 * layout, together with the WebView. inflate builds the tree and attaches it only on request. bind
 * checks only the webview ID.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class WebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root rather than from an ID lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final WebView webview;

  public WebBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.layout = layout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any ID check, so a root of another class throws a ClassCastException
      // rather than the missing-ID error.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      return new WebBinding((ConstraintLayout) rootView, layout, webview);
    }
    // Only the webview lookup can break here, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
