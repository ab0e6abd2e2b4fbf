/*
 * View binding for a text input box layout that is inflated directly into a parent rather than as
 * a standalone tree. inflate requires a non-null parent, inflates widget_super_text_input_box into
 * it, and then runs bind on the parent itself, so the stored root is the parent. bind looks up
 * nine views in a fixed order and throws at the first missing one. The constructor stores every
 * argument it receives.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

import java.util.Objects;

public final class WidgetSuperTextInputBoxBinding implements ViewBinding {
    /**
     * Typed as a plain View because bind can be handed any parent, not a specific layout class;
     * getRoot returns it.
     */
    public final View rootView;
    public final AppCompatCheckBox cbSelector;
    public final View divider;
    public final EditText etInputText;
    public final AppCompatImageView ivIconLeftOfSelector;
    public final AppCompatImageView ivIconValidationResult;
    public final AppCompatImageView ivInputBackground;
    public final AppCompatImageView ivTitleIcon;
    public final LinearLayout llValidatorCheckList;
    public final TextView tvTitle;

    /**
     * Every parameter is stored, in the same order in which bind looks up the views.
     */
    public WidgetSuperTextInputBoxBinding(View view, AppCompatCheckBox appCompatCheckBox, View view2, EditText editText, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, LinearLayout linearLayout, TextView textView) {
        this.rootView = view;
        this.cbSelector = appCompatCheckBox;
        this.divider = view2;
        this.etInputText = editText;
        this.ivIconLeftOfSelector = appCompatImageView;
        this.ivIconValidationResult = appCompatImageView2;
        this.ivInputBackground = appCompatImageView3;
        this.ivTitleIcon = appCompatImageView4;
        this.llValidatorCheckList = linearLayout;
        this.tvTitle = textView;
    }

    public static WidgetSuperTextInputBoxBinding bind(View view) {
        // i2 is updated before each lookup so the exception names the first absent view. For
        // example, if cb_selector, divider and et_input_text exist but iv_icon_left_of_selector
        // does not, the message names iv_icon_left_of_selector.
        int i2 = R.id.cb_selector;
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cb_selector);
        if (appCompatCheckBox != null) {
            i2 = R.id.divider;
            View findViewById = view.findViewById(R.id.divider);
            if (findViewById != null) {
                i2 = R.id.et_input_text;
                EditText editText = (EditText) view.findViewById(R.id.et_input_text);
                if (editText != null) {
                    i2 = R.id.iv_icon_left_of_selector;
                    AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.iv_icon_left_of_selector);
                    if (appCompatImageView != null) {
                        i2 = R.id.iv_icon_validation_result;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(R.id.iv_icon_validation_result);
                        if (appCompatImageView2 != null) {
                            i2 = R.id.iv_input_background;
                            AppCompatImageView appCompatImageView3 = (AppCompatImageView) view.findViewById(R.id.iv_input_background);
                            if (appCompatImageView3 != null) {
                                i2 = R.id.iv_title_icon;
                                AppCompatImageView appCompatImageView4 = (AppCompatImageView) view.findViewById(R.id.iv_title_icon);
                                if (appCompatImageView4 != null) {
                                    i2 = R.id.ll_validator_check_list;
                                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_validator_check_list);
                                    if (linearLayout != null) {
                                        i2 = R.id.tv_title;
                                        TextView textView = (TextView) view.findViewById(R.id.tv_title);
                                        if (textView != null) {
                                            // The view passed in becomes rootView without any
                                            // cast, so any View works as the root here.
                                            return new WidgetSuperTextInputBoxBinding(view, appCompatCheckBox, findViewById, editText, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, linearLayout, textView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    /**
     * There is no attach flag: the two-argument LayoutInflater.inflate attaches the inflated
     * content to the non-null parent. That is why bind is called on viewGroup rather than on the
     * inflated view. The lookups then search the whole parent, including any children it held
     * before.
     */
    public static WidgetSuperTextInputBoxBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // A null parent throws NullPointerException with the message parent, before any inflation
        // happens.
        Objects.requireNonNull(viewGroup, "parent");
        layoutInflater.inflate(R.layout.widget_super_text_input_box, viewGroup);
        return bind(viewGroup);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
