/*
 * Binds the fragment_notify settings screen and exposes its four notification switches and the
 * included title row as fields. inflate creates the tree detached, attaches it only on request,
 * and calls bind. bind looks up eleven IDs in order and breaks to the throw at the first null. The
 * title row is the one nested binding: its root view is found here and then handed to
 * TitleRowBinding.bind, which governs the views inside it.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.valtedex.android.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class NotifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SwitchMaterial swNewNotify;

  @NonNull
  public final SwitchMaterial swNotifyDetail;

  @NonNull
  public final SwitchMaterial swNotifyVibration;

  @NonNull
  public final SwitchMaterial swNotifyVoice;

  /**
   * Holds a binding of the included header row rather than a raw view, so callers reach the row's
   * children through that binding's fields.
   */
  @NonNull
  public final TitleRowBinding toolbarHeader;

  /**
   * The row containers, the divider and the hint bar must exist for bind to succeed but are not
   * kept; only the switches, the header and the root are exposed.
   */
  public NotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNewNotify, @NonNull ConstraintLayout clNotify,
      @NonNull ConstraintLayout clNotifyDetail, @NonNull ConstraintLayout clNotifyVoice,
      @NonNull View dividerTb, @NonNull WidgetNoNetworkHintBar noInternetHint,
      @NonNull SwitchMaterial swNewNotify, @NonNull SwitchMaterial swNotifyDetail,
      @NonNull SwitchMaterial swNotifyVibration, @NonNull SwitchMaterial swNotifyVoice,
      @NonNull TitleRowBinding toolbarHeader) {
    this.rootView = rootView;
    this.swNewNotify = swNewNotify;
    this.swNotifyDetail = swNotifyDetail;
    this.swNotifyVibration = swNotifyVibration;
    this.swNotifyVoice = swNotifyVoice;
    this.toolbarHeader = toolbarHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes the inflater return the inflated root, which bind needs; parent
    // only contributes layout parameters.
    View root = inflater.inflate(R.layout.fragment_notify, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_new_notify;
      ConstraintLayout clNewNotify = rootView.findViewById(id);
      if (clNewNotify == null) {
        break missingId;
      }

      id = R.id.cl_notify;
      ConstraintLayout clNotify = rootView.findViewById(id);
      if (clNotify == null) {
        break missingId;
      }

      id = R.id.cl_notify_detail;
      ConstraintLayout clNotifyDetail = rootView.findViewById(id);
      if (clNotifyDetail == null) {
        break missingId;
      }

      id = R.id.cl_notify_voice;
      ConstraintLayout clNotifyVoice = rootView.findViewById(id);
      if (clNotifyVoice == null) {
        break missingId;
      }

      id = R.id.divider_tb;
      View dividerTb = rootView.findViewById(id);
      if (dividerTb == null) {
        break missingId;
      }

      id = R.id.no_internet_hint;
      WidgetNoNetworkHintBar noInternetHint = rootView.findViewById(id);
      if (noInternetHint == null) {
        break missingId;
      }

      id = R.id.sw_new_notify;
      SwitchMaterial swNewNotify = rootView.findViewById(id);
      if (swNewNotify == null) {
        break missingId;
      }

      id = R.id.sw_notify_detail;
      SwitchMaterial swNotifyDetail = rootView.findViewById(id);
      if (swNotifyDetail == null) {
        break missingId;
      }

      id = R.id.sw_notify_vibration;
      SwitchMaterial swNotifyVibration = rootView.findViewById(id);
      if (swNotifyVibration == null) {
        break missingId;
      }

      id = R.id.sw_notify_voice;
      SwitchMaterial swNotifyVoice = rootView.findViewById(id);
      if (swNotifyVoice == null) {
        break missingId;
      }

      id = R.id.tb_header;
      // Fetched as a plain View because the header is the root of its own included layout; this
      // null check catches a missing include before TitleRowBinding is involved.
      View tbHeader = rootView.findViewById(id);
      if (tbHeader == null) {
        break missingId;
      }
      // Runs only after all eleven top-level IDs are found; anything raised inside
      // TitleRowBinding.bind does not pass through the throw below.
      TitleRowBinding toolbarHeader = TitleRowBinding.bind(tbHeader);

      return new NotifyBinding((ConstraintLayout) rootView, clNewNotify, clNotify, clNotifyDetail,
          clNotifyVoice, dividerTb, noInternetHint, swNewNotify, swNotifyDetail, swNotifyVibration,
          swNotifyVoice, toolbarHeader);
    }
    // id holds the last ID tried, e.g. sw_notify_voice when that switch is absent, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
