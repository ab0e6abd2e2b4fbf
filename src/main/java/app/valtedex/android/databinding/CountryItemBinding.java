/*
 * Binds a country list row whose ConstraintLayout root holds a code text view, a name text view
 * and a divider. inflate creates the row without attaching it, attaches it only on request, and
 * then bind resolves the three ids in order. The divider, found under the view2 id, must exist but
 * is not kept as a field.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

@SuppressWarnings("NonConstantResourceId")
public final class CountryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvCountryCode;

  @NonNull
  public final AppCompatTextView tvCountryName;

  /**
   * The divider argument is not stored; only the root and the two text views become fields.
   */
  public CountryItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView tvCountryCode, @NonNull AppCompatTextView tvCountryName,
      @NonNull View divider) {
    this.root = root;
    this.tvCountryCode = tvCountryCode;
    this.tvCountryName = tvCountryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent gives layout params without the inflater
    // attaching the row.
    View root = inflater.inflate(R.layout.item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // The first id not found ends the block with id still holding it, so the exception below names
    // exactly that view.
    missingId: {
      id = R.id.tv_country_code;
      AppCompatTextView tvCountryCode = rootView.findViewById(id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_country_name;
      AppCompatTextView tvCountryName = rootView.findViewById(id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.view2;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout.
      return new CountryItemBinding((ConstraintLayout) rootView, tvCountryCode, tvCountryName,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
