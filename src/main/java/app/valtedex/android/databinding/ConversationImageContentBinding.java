/*
 * Binds an image view, an optional mask and a progress bar whose layout is merged straight into a
 * caller's container. inflate adds the layout's views into the given parent and then binds against
 * that parent, so getRoot returns the caller's container rather than a new view.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

import java.util.Objects;

public final class ConversationImageContentBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * May be null, because bind does not require image_mask; callers must check before use.
   */
  public final FrameLayout imageMask;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final ProgressBar progressBar;

  public ConversationImageContentBinding(@NonNull View rootView,
      FrameLayout imageMask, @NonNull AppCompatImageView ivImage,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.imageMask = imageMask;
    this.ivImage = ivImage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationImageContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so there is no separate root
    // to add afterwards.
    inflater.inflate(R.layout.layout_conversation_content_image, parent);
    return bind(parent);
  }

  @NonNull
  public static ConversationImageContentBinding bind(@NonNull View rootView) {
    // Assigned only on the failure branches; the code after the block is reached only through a
    // break that follows an assignment, which satisfies Java's definite-assignment rule.
    int id;
    missingId: {
      // image_mask is optional in this layout, so it is not required to be present
      FrameLayout imageMask = rootView.findViewById(R.id.image_mask);

      AppCompatImageView ivImage = rootView.findViewById(R.id.iv_image);
      if (ivImage == null) {
        id = R.id.iv_image;
        break missingId;
      }

      ProgressBar progressBar = rootView.findViewById(R.id.progress_bar_image);
      if (progressBar == null) {
        id = R.id.progress_bar_image;
        break missingId;
      }

      // rootView is the caller's container and is stored as a plain View, so no cast is made and
      // any container type works.
      return new ConversationImageContentBinding(rootView, imageMask, ivImage, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
