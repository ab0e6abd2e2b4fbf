/*
 * View binding for the group settings screen, built by bind from an inflated
 * fragment_group_setting layout. bind looks up nine child views in a fixed order and throws on the
 * first one missing; the included header is wrapped in its own TitleRowBinding. Only the root, the
 * report chevron, the header binding and the three text actions are kept as fields. The two
 * section layouts and the two dividers are checked for presence but then dropped.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class FragmentGroupSettingBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView ivReportChevron;
    /**
     * A nested binding of the included header row rather than a plain view, so the header's
     * children are reached through it.
     */
    public final TitleRowBinding tbHeader;
    public final TextView tvDeleteAndLeave;
    public final TextView tvDeleteHistory;
    public final TextView tvReport;

    /**
     * Arguments follow bind's lookup order after the root; the second, third, fourth and fifth are
     * accepted but not stored.
     */
    public FragmentGroupSettingBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, View view, View view2, AppCompatImageView appCompatImageView, TitleRowBinding titleRowBinding, TextView textView, TextView textView2, TextView textView3) {
        this.root = constraintLayout;
        this.ivReportChevron = appCompatImageView;
        this.tbHeader = titleRowBinding;
        this.tvDeleteAndLeave = textView;
        this.tvDeleteHistory = textView2;
        this.tvReport = textView3;
    }

    public static FragmentGroupSettingBinding bind(View view) {
        // i2 is reassigned before each lookup, so on failure it holds the ID that was not found.
        // For example, with both section layouts present but divider_delete_history absent, the
        // exception names divider_delete_history.
        int i2 = R.id.cl_group_delete;
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.cl_group_delete);
        if (constraintLayout != null) {
            i2 = R.id.cl_group_setting;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(R.id.cl_group_setting);
            if (constraintLayout2 != null) {
                i2 = R.id.divider_delete_history;
                View findViewById = view.findViewById(R.id.divider_delete_history);
                if (findViewById != null) {
                    i2 = R.id.divider_tb;
                    View findViewById2 = view.findViewById(R.id.divider_tb);
                    if (findViewById2 != null) {
                        i2 = R.id.iv_report_chevron;
                        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.iv_report_chevron);
                        if (appCompatImageView != null) {
                            i2 = R.id.tb_header;
                            View findViewById3 = view.findViewById(R.id.tb_header);
                            if (findViewById3 != null) {
                                // The header is wrapped as soon as it is found, before the
                                // remaining text views are checked, so a later missing view still
                                // ends in the exception below.
                                TitleRowBinding bind = TitleRowBinding.bind(findViewById3);
                                i2 = R.id.tv_delete_and_leave;
                                TextView textView = (TextView) view.findViewById(R.id.tv_delete_and_leave);
                                if (textView != null) {
                                    i2 = R.id.tv_delete_history;
                                    TextView textView2 = (TextView) view.findViewById(R.id.tv_delete_history);
                                    if (textView2 != null) {
                                        i2 = R.id.tv_report;
                                        TextView textView3 = (TextView) view.findViewById(R.id.tv_report);
                                        if (textView3 != null) {
                                            return new FragmentGroupSettingBinding((ConstraintLayout) view, constraintLayout, constraintLayout2, findViewById, findViewById2, appCompatImageView, bind, textView, textView2, textView3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached through a failed null check; getResourceName turns the saved ID back into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    /**
     * There is no single-argument overload here, so callers must pass a parent and z; when z is
     * true the parent must be non-null.
     */
    public static FragmentGroupSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_group_setting, viewGroup, false);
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
