/*
 * Binds the chat settings screen. inflate builds fragment_chat_detail_setting and bind checks for
 * eleven child views by ID before wrapping the root in a holder. Six of them are public fields:
 * the back button, the photo, the name text, the report layout and the block and notify switches.
 * Every view that bind looks up must exist in the layout, whether or not it has a field, because
 * any missing one makes bind throw a NullPointerException naming its ID.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.WidgetNoNetworkHintBar;
import app.valtedex.android.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * 聊天设置Fragment的ViewBinding类
 */
public final class ChatDetailSettingBinding implements ViewBinding {
    /**
     * bind casts its argument to ConstraintLayout, so the top element of
     * fragment_chat_detail_setting must be one.
     */
    public final ConstraintLayout rootView;

    /** 返回按钮 */
    public final AppCompatImageView backButton;

    /** 照片 */
    public final AppCompatImageView photoImage;

    /** 聊天名 */
    public final TextView nameText;

    /** 举报布局 */
    public final ConstraintLayout reportLayout;

    /** 屏蔽开关 */
    public final SwitchMaterial blockSwitch;

    /** 通知开关 */
    public final SwitchMaterial notifySwitch;

    /**
     * The parameters follow bind's lookup order. Several share a type: two image views, two
     * switches, two TextViews, and three ConstraintLayouts counting the root. Swapping arguments
     * of the same type therefore still compiles but binds the wrong views.
     */
    public ChatDetailSettingBinding(
            @NonNull ConstraintLayout rootView, ConstraintLayout reportLayout,
            AppCompatImageView backButton, AppCompatImageView photoImage, LinearLayout topLayout,
            WidgetNoNetworkHintBar noInternetHint, SwitchMaterial blockSwitch,
            SwitchMaterial notifySwitch, TextView textView2, ConstraintLayout toolBar,
            View topDivider, TextView nameText) {
        this.rootView = rootView;
        this.reportLayout = reportLayout;
        this.backButton = backButton;
        this.photoImage = photoImage;
        this.blockSwitch = blockSwitch;
        this.notifySwitch = notifySwitch;
        this.nameText = nameText;
    }

    @NonNull
    public static ChatDetailSettingBinding bind(@NonNull View rootView) {
        // 依次查找必需的子视图，缺失时报告其ID
        int id;
        // id is assigned before each lookup, so the single exit after this block can name
        // whichever view was absent. Reaching the return means all eleven lookups succeeded.
        missingId: {
            id = R.id.cl_report;
            ConstraintLayout reportLayout = rootView.findViewById(id);
            if (reportLayout == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.iv_photo;
            AppCompatImageView photoImage = rootView.findViewById(id);
            if (photoImage == null) {
                break missingId;
            }

            id = R.id.ll_top;
            LinearLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.no_internet_hint;
            WidgetNoNetworkHintBar noInternetHint = rootView.findViewById(id);
            if (noInternetHint == null) {
                break missingId;
            }

            id = R.id.sw_block;
            SwitchMaterial blockSwitch = rootView.findViewById(id);
            if (blockSwitch == null) {
                break missingId;
            }

            id = R.id.sw_notify;
            SwitchMaterial notifySwitch = rootView.findViewById(id);
            if (notifySwitch == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = rootView.findViewById(id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            ConstraintLayout toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.top_divider;
            View topDivider = rootView.findViewById(id);
            if (topDivider == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            return new ChatDetailSettingBinding(
                    (ConstraintLayout) rootView, reportLayout, backButton, photoImage, topLayout,
                    noInternetHint, blockSwitch, notifySwitch, textView2, toolBar, topDivider,
                    nameText
            );
        }
        // If sw_notify is absent, the loop breaks with id still holding R.id.sw_notify, and the
        // message ends with that ID's full resource name. The lookups for textView2, tool_bar,
        // top_divider and tv_name are never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ChatDetailSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Passing false for attachToRoot lets parent supply layout params without attaching the
        // view. It is added manually below only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_chat_detail_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ChatDetailSettingBinding.bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
