/*
 * Binds the message input bar: the text field, the add-function and send controls, the camera and
 * photo areas, three ConstraintLayout Group helpers and a blocking text view. bind looks up
 * eighteen child IDs in a fixed order and throws, naming the first missing one, so every stored
 * field is non-null afterwards. Callers bind an existing view, as FragmentConversationBinding does
 * with cl_input. That bound view itself serves as the root ConstraintLayout.
 */
package app.valtedex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

public final class InputBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton addFunctionButton;

    /**
     * Typed as ConstraintLayout because btn_send is looked up as one; a different widget class at
     * that ID fails the typed assignment in bind.
     */
    @NonNull
    public final ConstraintLayout sendLayout;

    @NonNull
    public final ConstraintLayout cameraLayout;

    @NonNull
    public final ConstraintLayout photoLayout;

    @NonNull
    public final AppCompatEditText inputEditText;

    /**
     * The Group fields are ConstraintLayout helpers, so setting their visibility changes the
     * widgets they reference rather than a container of their own.
     */
    @NonNull
    public final Group addFunctionGroup;

    @NonNull
    public final Group emojiAndAddGroup;

    @NonNull
    public final Group inputInteractionGroup;

    @NonNull
    public final AppCompatImageView sendBackgroundIcon;

    @NonNull
    public final AppCompatTextView inputBlockText;

    /**
     * bind passes the same bound view as both rootView and clGroup; rootView is what getRoot
     * returns.
     */
    public InputBarBinding(@NonNull ConstraintLayout rootView,
                           @NonNull AppCompatButton btnAddFunction, @NonNull AppCompatButton btnEmoji,
                           @NonNull ConstraintLayout btnSend, @NonNull ConstraintLayout clCameraLayout,
                           @NonNull ConstraintLayout clGroup, @NonNull ConstraintLayout clPhotoLayout,
                           @NonNull AppCompatEditText etInput, @NonNull Group groupAddFunc,
                           @NonNull Group groupEmojiAndAdd, @NonNull Group groupInputInteractionViews,
                           @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
                           @NonNull AppCompatImageView ivCamera, @NonNull AppCompatImageView ivPhoto,
                           @NonNull AppCompatImageView ivSend, @NonNull AppCompatImageView ivSendBg,
                           @NonNull AppCompatTextView tvCamera, @NonNull AppCompatTextView tvInputBlock,
                           @NonNull AppCompatTextView tvPhoto) {
        this.rootView = rootView;
        this.addFunctionButton = btnAddFunction;
        this.sendLayout = btnSend;
        this.cameraLayout = clCameraLayout;
        this.photoLayout = clPhotoLayout;
        this.inputEditText = etInput;
        this.addFunctionGroup = groupAddFunc;
        this.emojiAndAddGroup = groupEmojiAndAdd;
        this.inputInteractionGroup = groupInputInteractionViews;
        this.sendBackgroundIcon = ivSendBg;
        this.inputBlockText = tvInputBlock;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputBarBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress; a break out of missingId leaves it on the failing ID
        // for the message below.
        int id;
        missingId: {
            id = R.id.btn_add_function;
            AppCompatButton btnAddFunction = rootView.findViewById(id);
            if (btnAddFunction == null) {
                break missingId;
            }

            id = R.id.btn_emoji;
            AppCompatButton btnEmoji = rootView.findViewById(id);
            if (btnEmoji == null) {
                break missingId;
            }

            id = R.id.btn_send;
            ConstraintLayout btnSend = rootView.findViewById(id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.cl_camera_layout;
            ConstraintLayout clCameraLayout = rootView.findViewById(id);
            if (clCameraLayout == null) {
                break missingId;
            }

            // The bound view is cast once and reused as both root arguments. The cast runs before
            // cl_photo_layout is checked, so a root that is not a ConstraintLayout throws
            // ClassCastException first.
            ConstraintLayout clGroup = (ConstraintLayout) rootView;

            id = R.id.cl_photo_layout;
            ConstraintLayout clPhotoLayout = rootView.findViewById(id);
            if (clPhotoLayout == null) {
                break missingId;
            }

            id = R.id.et_input;
            AppCompatEditText etInput = rootView.findViewById(id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.group_add_func;
            Group groupAddFunc = rootView.findViewById(id);
            if (groupAddFunc == null) {
                break missingId;
            }

            id = R.id.group_emoji_and_add;
            Group groupEmojiAndAdd = rootView.findViewById(id);
            if (groupEmojiAndAdd == null) {
                break missingId;
            }

            id = R.id.group_input_interaction_views;
            Group groupInputInteractionViews = rootView.findViewById(id);
            if (groupInputInteractionViews == null) {
                break missingId;
            }

            id = R.id.guideline_left;
            Guideline guidelineLeft = rootView.findViewById(id);
            if (guidelineLeft == null) {
                break missingId;
            }

            id = R.id.guideline_right;
            Guideline guidelineRight = rootView.findViewById(id);
            if (guidelineRight == null) {
                break missingId;
            }

            id = R.id.iv_camera;
            AppCompatImageView ivCamera = rootView.findViewById(id);
            if (ivCamera == null) {
                break missingId;
            }

            id = R.id.iv_photo;
            AppCompatImageView ivPhoto = rootView.findViewById(id);
            if (ivPhoto == null) {
                break missingId;
            }

            id = R.id.iv_send;
            AppCompatImageView ivSend = rootView.findViewById(id);
            if (ivSend == null) {
                break missingId;
            }
            id = R.id.iv_send_bg;
            AppCompatImageView ivSendBg = rootView.findViewById(id);
            if (ivSendBg == null) {
                break missingId;
            }

            id = R.id.tv_camera;
            AppCompatTextView tvCamera = rootView.findViewById(id);
            if (tvCamera == null) {
                break missingId;
            }

            // This ID is tvInputBlock in camel case, unlike its neighbours; the layout must use
            // exactly this name or bind fails at this step.
            id = R.id.tvInputBlock;
            AppCompatTextView tvInputBlock = rootView.findViewById(id);
            if (tvInputBlock == null) {
                break missingId;
            }

            id = R.id.tv_photo;
            AppCompatTextView tvPhoto = rootView.findViewById(id);
            if (tvPhoto == null) {
                break missingId;
            }

            // The arguments are positional across twenty parameters, many of the same type.
            // Reordering them would still compile but would swap views, e.g. ivCamera and ivPhoto.
            return new InputBarBinding(clGroup, btnAddFunction, btnEmoji, btnSend, clCameraLayout, clGroup,
                    clPhotoLayout, etInput, groupAddFunc, groupEmojiAndAdd, groupInputInteractionViews,
                    guidelineLeft, guidelineRight, ivCamera, ivPhoto, ivSend, ivSendBg, tvCamera,
                    tvInputBlock, tvPhoto);
        }
        // E.g. a layout missing only iv_send_bg passes fourteen lookups, breaks there and reports
        // that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
