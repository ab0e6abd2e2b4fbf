/*
 * Binds one conversation system-event row from item_conversation_system_event_message and exposes
 * the event date and name texts on a LinearLayoutCompat root. inflate creates the row detached,
 * adds it only on request, and passes it to bind. bind finds both texts in order and throws,
 * naming the first missing ID.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class SystemEventMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView tvEventDate;

  @NonNull
  public final TextView tvEventName;

  public SystemEventMessageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView tvEventDate, @NonNull TextView tvEventName) {
    this.rootView = rootView;
    this.tvEventDate = tvEventDate;
    this.tvEventName = tvEventName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemEventMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_conversation_system_event_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemEventMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_event_date;
      // Typed as a plain TextView, so any TextView subclass under this ID is accepted.
      TextView tvEventDate = rootView.findViewById(id);
      if (tvEventDate == null) {
        break missingId;
      }

      id = R.id.tv_event_name;
      TextView tvEventName = rootView.findViewById(id);
      if (tvEventName == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat, so a layout whose top view is of another class
      // throws a ClassCastException here.
      return new SystemEventMessageBinding((LinearLayoutCompat) rootView, tvEventDate, tvEventName);
    }
    // id is the last ID tried, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
