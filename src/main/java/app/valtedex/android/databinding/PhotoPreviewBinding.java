/*
 * Binds the photo preview screen under a ConstraintLayout root: a zoomable PhotoView, a back icon,
 * a download button, an upload icon, and a title and description with their Group. inflate creates
 * the layout without attaching it, attaches it only when attachToParent is true, and hands the
 * root to bind. bind requires eight ids in a fixed order and throws on the first absent one. Every
 * looked-up view except top is kept as a field.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

import com.github.chrisbanes.photoview.PhotoView;

@SuppressWarnings("NonConstantResourceId")
public final class PhotoPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageButton btnDownload;

  /**
   * Found under the description_feature id. As a ConstraintLayout Group, it sets the visibility of
   * its referenced views together.
   */
  @NonNull
  public final Group descriptionGroup;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * A PhotoView from the chrisbanes library, so the view under iv_photo must be of that type or
   * the lookup's cast fails.
   */
  @NonNull
  public final PhotoView ivPhoto;

  @NonNull
  public final AppCompatImageView ivUploadPhoto;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  public PhotoPreviewBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageButton btnDownload, @NonNull Group descriptionGroup,
      @NonNull AppCompatImageView ivBack, @NonNull PhotoView ivPhoto,
      @NonNull AppCompatImageView ivUploadPhoto, @NonNull View top,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvTitle) {
    this.root = root;
    this.btnDownload = btnDownload;
    this.descriptionGroup = descriptionGroup;
    this.ivBack = ivBack;
    this.ivPhoto = ivPhoto;
    this.ivUploadPhoto = ivUploadPhoto;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. With attachToParent true, parent must be non-null, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_preview_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // id is updated before each lookup, so a break leaves the failing id for the message.
    missingId: {
      id = R.id.btn_download;
      AppCompatImageButton btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.description_feature;
      Group descriptionGroup = rootView.findViewById(id);
      if (descriptionGroup == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      PhotoView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_upload_photo;
      AppCompatImageView ivUploadPhoto = rootView.findViewById(id);
      if (ivUploadPhoto == null) {
        break missingId;
      }

      // The top view must exist for bind to succeed, but the constructor does not store it.
      id = R.id.top;
      View top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eight views were found. The cast requires the root to be a ConstraintLayout.
      return new PhotoPreviewBinding((ConstraintLayout) rootView, btnDownload, descriptionGroup,
          ivBack, ivPhoto, ivUploadPhoto, top, tvDescription, tvTitle);
    }
    // Reached only through a break. The resource name of the missing id is added to the message
    // before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
