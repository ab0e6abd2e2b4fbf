/*
 * Lets a newly registered user choose an avatar photo, crop it, upload it and then continue to the
 * main screen. Tapping the avatar or camera button requests permissions, then offers a
 * camera-or-album choice. Either path hands a content Uri to the crop activity. The cropped Uri
 * comes back through onActivityResult and is passed to the view model's upload. Two outputs of the
 * view model drive the screen: avatarState updates the picture and the finish button, and
 * uploadSuccess shows a confirmation dialog.
 */
package app.ixretro.presentation.ui.entrance.register

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.ixretro.presentation.ui.main.MainActivity
import app.valtedex.android.R
import app.valtedex.android.databinding.AvatarUploadBinding
import app.image.ImageLoader
import app.valtedex.android.interceptor.GetContentWithMimeTypes
import app.valtedex.android.interceptor.onClickCheckNetworkStatus
import app.valtedex.android.interceptor.showTextToast
import app.valtedex.android.interceptor.showTwoButtonDialog
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.theartofdev.edmodo.cropper.CropImage
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingFragment::class)
class RegisterUploadAvatarFragment : Hilt_RegisterUploadAvatarFragment<AvatarUploadBinding>() {

    private val viewModel: RegisterUploadAvatarViewModel by viewModels()
    /**
     * The source dialog appears only when every requested permission was granted; if any is
     * denied, an explanation dialog is shown instead.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        if (permissions.values.all { it }) {
            showPhotoSourceDialog()
        } else {
            showCameraPermissionDialog()
        }
    }
    /**
     * TakePicture returns only a success flag, not the Uri, so the target Uri is read back from
     * the view model, where showPhotoSourceDialog stored it before launching. If nothing is
     * stored, no crop starts.
     */
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) viewModel.pendingUri?.let(::startCrop)
    }
    /**
     * The picker delivers null when the user leaves without choosing, and then no crop starts.
     */
    private val pickImageLauncher = registerForActivityResult(GetContentWithMimeTypes()) { uri ->
        uri?.let(::startCrop)
    }

    /**
     * Crop results come back here because startCrop starts the crop activity with this fragment as
     * receiver. Other request codes are ignored, and result codes other than OK and the crop error
     * code do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CROP_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            when (resultCode) {
                RESULT_OK -> result.uri?.let(viewModel::uploadAvatar)
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                    // Falls back to toString when the error has no localized message.
                    result.error?.let { requireContext().showTextToast(it.localizedMessage ?: it.toString()) }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the views are set up.
        setObserve()
        initViews()
    }

    private fun initViews(){
        with(viewBinding) {
            initToolBar()
            initAvatar()
            initBtnFinish()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): AvatarUploadBinding {
        return AvatarUploadBinding.inflate(inflater, container, attachToParent)
    }

    private fun AvatarUploadBinding.initToolBar() {
        with(toolBar) {
            tvTitle.text = getString(R.string.upload_avatar)
            groupBack.visibility = View.INVISIBLE
            btnRight.visibility = View.VISIBLE
            // The right toolbar button skips the avatar step and goes straight to the main screen.
            btnRight.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                goToMain()
            }
        }
    }

    private fun setObserve() {
        // Each state enables the finish button and loads its url into the round avatar; the
        // placeholder drawable shows while loading and again if the load fails.
        viewModel.avatarState.observe(viewLifecycleOwner, object : Observer<RegisterUploadAvatarViewModel.AvatarState> {
            override fun onChanged(state: RegisterUploadAvatarViewModel.AvatarState) {
                with(viewBinding) {
                    avatarFinishButton.isEnabled = state != null
                }

                ImageLoader.with(requireContext())
                    .load(state!!.url)
                    .placeholder(R.drawable.avatars_photo)
                    .error(R.drawable.avatars_photo)
                    .transform(CircleCrop())
                    .into(viewBinding.avatarImage)
            }
        })
        // Shows the success dialog when uploadSuccess emits.
        viewModel.uploadSuccess.observe(viewLifecycleOwner, EventObserver { showSetAvatarSuccessDialog() })
    }

    private fun AvatarUploadBinding.initAvatar() {
        avatarImage.throttleClicks(viewLifecycleOwner.lifecycleScope) { requestCameraPermission() }
        cameraButton.throttleClicks(viewLifecycleOwner.lifecycleScope) { requestCameraPermission() }
    }

    private fun requestCameraPermission() {
        // Both permissions go out in one request, and the callback receives one grant result per
        // permission.
        permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE))
    }

    private fun showPhotoSourceDialog() {
        requireContext().showTwoButtonDialog {
            setItems(arrayOf(getString(R.string.take_pictures), getString(R.string.select_from_photo_album))) { _, which ->
                when (which) {
                    // The indexes follow the order of the items array: 0 is the camera and 1 is
                    // the album.
                    0 -> {
                        // The camera writes the photo into a file exposed through the FileProvider
                        val uri = FileProvider.getUriForFile(
                            requireContext(),
                            "app.valtedex.android.fileprovider",
                            viewModel.createImageFile()
                        )
                        // The Uri must be stored before launch, since the camera callback reads it
                        // back from the view model.
                        viewModel.setPendingUri(uri)
                        cropLauncher.launch(uri)
                    }
                    // The picker is limited to JPEG and PNG images.
                    1 -> pickImageLauncher.launch(arrayOf("image/jpeg", "image/png"))
                }
            }
            setPositiveButton(R.string.cancel, PhotoSourceCancel)
        }
    }

    /**
     * The dialog listeners below have no state and do nothing in onClick, so one shared object
     * serves each dialog.
     */
    private object PhotoSourceCancel : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) = Unit
    }

    private object CameraPermissionDialogOk : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) = Unit
    }

    private object SetAvatarSuccessDialogOk : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) = Unit
    }

    private fun showCameraPermissionDialog(){
        requireContext().showTwoButtonDialog {
            setMessage(R.string.please_allow_access_camera)
            setPositiveButton(R.string.sure, CameraPermissionDialogOk)
        }
    }

    private fun showSetAvatarSuccessDialog() {
        requireContext().showTwoButtonDialog {
            setMessage(R.string.set_avatar_successed)
            setPositiveButton(R.string.sure, SetAvatarSuccessDialogOk)
        }
    }

    private fun startCrop(uri: Uri) {
        // Passing this fragment routes the crop result to onActivityResult, where it is matched by
        // CROP_REQUEST_CODE.
        CropImage.activity(uri).start(requireContext(), this)
    }

    private fun AvatarUploadBinding.initBtnFinish(){
        avatarFinishButton.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // goToMain runs through onClickCheckNetworkStatus, which receives the
            // noInternetFragment id.
            onClickCheckNetworkStatus(R.id.noInternetFragment) {
                goToMain()
            }
        }
    }

    /**
     * The current activity finishes after MainActivity starts, so Back does not return to
     * registration.
     */
    private fun goToMain() {
        MainActivity.start(requireContext())
        requireActivity().finish()
    }

    companion object {
        /**
         * Compared with requestCode in onActivityResult to pick out crop results.
         */
        private const val CROP_REQUEST_CODE = 203
    }
}
