/*
 * Binds the avatar-upload registration screen. inflate builds fragment_upload_avatar_register and
 * passes its root to bind, which looks up the finish button, the avatar image, the camera button
 * and the toolbar by ID and stores them in final fields. The toolbar is wrapped in its own
 * BackTitleBarBinding, so its children are reached through that nested object. If a required view
 * is missing, bind throws a NullPointerException that names the missing ID instead of leaving a
 * field null.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

/**
 * 注册上传头像Fragment的ViewBinding类
 */
public final class AvatarUploadBinding implements ViewBinding {
    /**
     * bind casts the view it receives to ConstraintLayout, so a layout whose top element is
     * another class fails with ClassCastException before any field is set.
     */
    public final ConstraintLayout rootView;

    /** 完成按钮 */
    public final AppCompatButton avatarFinishButton;

    /** 头像 */
    public final AppCompatImageView avatarImage;

    /** 相机 */
    public final AppCompatImageView cameraButton;

    /** 工具栏 */
    public final BackTitleBarBinding toolBar;

    public AvatarUploadBinding(
            @NonNull ConstraintLayout rootView, AppCompatButton avatarFinishButton,
            AppCompatImageView avatarImage, AppCompatImageView cameraButton,
            BackTitleBarBinding toolBar) {
        this.rootView = rootView;
        this.avatarFinishButton = avatarFinishButton;
        this.avatarImage = avatarImage;
        this.cameraButton = cameraButton;
        this.toolBar = toolBar;
    }

    @NonNull
    public static AvatarUploadBinding bind(@NonNull View rootView) {
        // 依次查找必需的子视图，缺失时报告其ID
        int id;
        // id is written before each lookup, so a break out of this labeled block leaves id naming
        // the view that was not found. Only a full pass through every lookup reaches the return.
        missingId: {
            id = R.id.btn_avatar_finish;
            AppCompatButton avatarFinishButton = rootView.findViewById(id);
            if (avatarFinishButton == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            AppCompatImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.iv_camera;
            AppCompatImageView cameraButton = rootView.findViewById(id);
            if (cameraButton == null) {
                break missingId;
            }

            // layout_tool_bar is bound through its own BackTitleBarBinding. That binding checks
            // its own children and may throw before this constructor runs.
            id = R.id.layout_tool_bar;
            View toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }
            BackTitleBarBinding binding_toolBar = BackTitleBarBinding.bind(toolBar);

            return new AvatarUploadBinding((ConstraintLayout) rootView, avatarFinishButton,
                    avatarImage, cameraButton, binding_toolBar);
        }
        // getResourceName turns the numeric ID into its package:type/entry form. For example, when
        // iv_camera is absent the message ends with the full resource name of iv_camera.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AvatarUploadBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot set to false, parent supplies layout params but the view is not added
        // to it. The view is added below only when asked, and bind always receives the inflated
        // root itself.
        View root = inflater.inflate(R.layout.fragment_upload_avatar_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
