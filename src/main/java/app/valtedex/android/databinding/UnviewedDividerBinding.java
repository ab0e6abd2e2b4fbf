/*
 * Binds a conversation list divider row whose root is a CardView holding one TextView. inflate
 * creates the row without attaching it, attaches it only when attachToParent is true, and passes
 * it to bind. bind requires tv_un_viewed_divider and throws with that id's name if it is missing.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

@SuppressWarnings("NonConstantResourceId")
public final class UnviewedDividerBinding implements ViewBinding {
  /**
   * The root is a CardView; bind casts rootView to it, so a layout with a different root type
   * throws ClassCastException.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView tvUnViewedDivider;

  public UnviewedDividerBinding(@NonNull CardView root, @NonNull TextView tvUnViewedDivider) {
    this.root = root;
    this.tvUnViewedDivider = tvUnViewedDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static UnviewedDividerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; attaching is left to the attachToParent check below.
    View root = inflater.inflate(R.layout.item_conversation_unviewed_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnviewedDividerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tv_un_viewed_divider;
      TextView tvUnViewedDivider = rootView.findViewById(id);
      if (tvUnViewedDivider == null) {
        break missingId;
      }

      return new UnviewedDividerBinding((CardView) rootView, tvUnViewedDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
