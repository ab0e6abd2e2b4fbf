/*
 * View binding for the login screen layout. bind finds fifteen child views in a fixed order and
 * stops at the first missing one with a NullPointerException naming it. Otherwise it passes all of
 * them to the constructor, which keeps the back button, login button, remember checkbox, country
 * row, the two text input widgets and two text views. inflate creates the fragment_login layout,
 * attaches it to the parent only when asked, and hands it to bind.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox;
import app.valtedex.android.R;

public final class FragmentLoginBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the view it is given to ConstraintLayout, so a root of
     * another type fails with ClassCastException.
     */
    public final ConstraintLayout root;
    public final LinearLayout btnBack;
    public final AppCompatButton btnLogin;
    public final AppCompatCheckBox cbRemember;
    public final ConstraintLayout clCountryLayout;
    /**
     * The mobile and password entries use the custom WidgetSingleLineTextInputBox type; if a view
     * under those IDs has another type, bind's cast fails.
     */
    public final WidgetSingleLineTextInputBox clMobileLayout;
    public final WidgetSingleLineTextInputBox clPasswordLayout;
    public final AppCompatTextView tvCountryName;
    public final AppCompatTextView tvForgetPassword;


    /**
     * Parameters follow bind's lookup order, with the root first. Of the five text views, only the
     * second (country name) and the fourth (forget password) are stored. The first, third and
     * fifth text views, both dividers, the arrow image and the toolbar are required by bind but
     * not kept.
     */
    public FragmentLoginBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, LinearLayout linearLayout, AppCompatButton appCompatButton, AppCompatCheckBox appCompatCheckBox, ConstraintLayout constraintLayout2, WidgetSingleLineTextInputBox widgetSingleLineTextInputBox, WidgetSingleLineTextInputBox widgetSingleLineTextInputBox2, View view, View view2, AppCompatImageView appCompatImageView, ConstraintLayout constraintLayout3, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5) {
        this.root = constraintLayout;
        this.btnBack = linearLayout;
        this.btnLogin = appCompatButton;
        this.cbRemember = appCompatCheckBox;
        this.clCountryLayout = constraintLayout2;
        this.clMobileLayout = widgetSingleLineTextInputBox;
        this.clPasswordLayout = widgetSingleLineTextInputBox2;
        this.tvCountryName = appCompatTextView2;
        this.tvForgetPassword = appCompatTextView4;
    }

    public static FragmentLoginBinding bind(View view) {
        // i2 is set to the ID about to be looked up before each findViewById, so the throw at the
        // end reports exactly the first missing view. For instance, if every view through divider
        // is present but divider_country is missing, the message names divider_country.
        int i2 = R.id.appCompatTextView;
        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.appCompatTextView);
        if (appCompatTextView != null) {
            i2 = R.id.btn_back;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.btn_back);
            if (linearLayout != null) {
                i2 = R.id.btn_login;
                AppCompatButton appCompatButton = (AppCompatButton) view.findViewById(R.id.btn_login);
                if (appCompatButton != null) {
                    i2 = R.id.cb_remember;
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cb_remember);
                    if (appCompatCheckBox != null) {
                        i2 = R.id.cl_country_layout;
                        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.cl_country_layout);
                        if (constraintLayout != null) {
                            i2 = R.id.cl_mobile_layout;
                            WidgetSingleLineTextInputBox widgetSingleLineTextInputBox = (WidgetSingleLineTextInputBox) view.findViewById(R.id.cl_mobile_layout);
                            if (widgetSingleLineTextInputBox != null) {
                                i2 = R.id.cl_password_layout;
                                WidgetSingleLineTextInputBox widgetSingleLineTextInputBox2 = (WidgetSingleLineTextInputBox) view.findViewById(R.id.cl_password_layout);
                                if (widgetSingleLineTextInputBox2 != null) {
                                    // The generic ID divider is resolved only within the given
                                    // view and its descendants, since findViewById searches that
                                    // subtree.
                                    i2 = R.id.divider;
                                    View findViewById = view.findViewById(R.id.divider);
                                    if (findViewById != null) {
                                        i2 = R.id.divider_country;
                                        View findViewById2 = view.findViewById(R.id.divider_country);
                                        if (findViewById2 != null) {
                                            i2 = R.id.iv_right_arrow;
                                            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.iv_right_arrow);
                                            if (appCompatImageView != null) {
                                                // tool_bar is a ConstraintLayout separate from the
                                                // root and must exist even though no field keeps it.
                                                i2 = R.id.tool_bar;
                                                ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(R.id.tool_bar);
                                                if (constraintLayout2 != null) {
                                                    i2 = R.id.tv_country_name;
                                                    // tv_country_name feeds the tvCountryName field,
                                                    // while the neighbouring tv_country_title is only
                                                    // required to exist.
                                                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(R.id.tv_country_name);
                                                    if (appCompatTextView2 != null) {
                                                        i2 = R.id.tv_country_title;
                                                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) view.findViewById(R.id.tv_country_title);
                                                        if (appCompatTextView3 != null) {
                                                            i2 = R.id.tv_forget_password;
                                                            AppCompatTextView appCompatTextView4 = (AppCompatTextView) view.findViewById(R.id.tv_forget_password);
                                                            if (appCompatTextView4 != null) {
                                                                i2 = R.id.tv_phone_title;
                                                                AppCompatTextView appCompatTextView5 = (AppCompatTextView) view.findViewById(R.id.tv_phone_title);
                                                                if (appCompatTextView5 != null) {
                                                                    // Every lookup has succeeded at this point, so all
                                                                    // fifteen views the constructor receives are
                                                                    // non-null.
                                                                    return new FragmentLoginBinding((ConstraintLayout) view, appCompatTextView, linearLayout, appCompatButton, appCompatCheckBox, constraintLayout, widgetSingleLineTextInputBox, widgetSingleLineTextInputBox2, findViewById, findViewById2, appCompatImageView, constraintLayout2, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when some lookup returned null; i2 then holds that lookup's ID, and
        // getResourceName turns it into a readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    /**
     * Inflates with attachToRoot false so that bind always receives the layout's own root, then
     * adds it to viewGroup only when z is true; viewGroup must be non-null in that case.
     */
    public static FragmentLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_login, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
