/*
 * Shows the signed-in user's avatar, nickname and username, and runs the flow for changing the
 * avatar. Tapping the avatar either opens a preview of the existing photo or asks for camera and
 * storage permissions. Once both are granted, a chooser offers the camera or the photo album, and
 * either image is sent to the crop activity. The cropped Uri is uploaded through the ViewModel,
 * and the upload event shows a success dialog. The three result launchers are fields because
 * registerForActivityResult must be called before the fragment is created.
 */
package app.ixretro.presentation.ui.main.personal.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.compress.requireNotNull
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.PersonalProfileBinding
import app.image.ImageLoader
import app.valtedex.android.interceptor.CameraCaptureSource
import app.valtedex.android.interceptor.GetContentWithMimeTypes
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.valtedex.presentation.profile.NoProfileFallback
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.theartofdev.edmodo.cropper.CropImage
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingFragment::class)
class ProfileFragment : Hilt_ProfileFragment<PersonalProfileBinding>() {

    /**
     * The ViewModel is looked up in the parent fragment's ViewModelStore, so it outlives this
     * fragment, and other fragments that use the same store get the same instance.
     */
    private val viewModel by createViewModelLazy(ProfileViewModel::class, { requireParentFragment().viewModelStore })

    /**
     * If any single permission is refused, the explanation dialog replaces the chooser. For
     * example, CAMERA granted and READ_EXTERNAL_STORAGE denied still counts as denied.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val denied = result.entries.any { it.value == false }
        if (denied) {
            showCameraPermissionDialog()
        } else {
            showAvatarChooserDialog()
        }
    }

    /**
     * TakePicture writes to the Uri given to launch and reports only success, so the Uri is read
     * back from currentAvatarUri, which showAvatarChooserDialog sets just before launching.
     */
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) viewModel.currentAvatarUri?.let { startCrop(it) }
    }

    /**
     * The Uri is null when the user leaves the picker without choosing, and then nothing happens.
     */
    private val pickImageLauncher = registerForActivityResult(
        GetContentWithMimeTypes()
    ) { uri -> uri?.let { startCrop(it) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        observeViewModel()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): PersonalProfileBinding {
        return PersonalProfileBinding.inflate(inflater, container, attachToParent);
    }

    /**
     * The crop activity was started with this fragment in startCrop, so its result comes back
     * here. RESULT_OK with a Uri triggers the upload, the crop error code shows the error text,
     * and any other result code, such as a cancel, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                result.uri?.let { viewModel.fetchUploadAvatar(it) }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                requireContext().showTwoButtonDialog {
                    setMessage(error.toString())
                        .setPositiveButton(R.string.sure) { dialog, _ -> dialog.dismiss() }
                }
            }
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Each emitted user reloads the avatar with a circle crop, showing the placeholder
            // drawable while it loads.
            userMeLiveData.observe(viewLifecycleOwner) { user ->
                with(binding) {
                    ImageLoader.with(root.context).load(user.avatarThumbnail)
                        .placeholder(R.drawable.avatars_photo)
                        .transform(CircleCrop())
                        .into(ivAvatar)

                    tvNicknameValue.text = user.nickname
                    tvIdValue.text = user.username
                }
            }

            // The event payload is not read; each delivered upload event only shows the success
            // dialog.
            uploadEventLiveData.observe(viewLifecycleOwner, EventObserver { result ->
                showAvatarSuccessDialog()
            })
        }
    }

    private fun setupClickListeners() {
        binding.ivBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }

        binding.ivAvatar.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // The current LiveData value is wrapped in a one-shot flow, and requireNotNull with
            // NoProfileFallback sits in front of map, so map works on a non-null user.
            flowOf(viewModel.userMeLiveData.value)
                .requireNotNull(NoProfileFallback)
                .map { user ->
                    if (user.avatarThumbnail.isNotEmpty()) {
                        findNavController().navigate(
                            R.id.action_profileFragment_to_previewPhotoFragment,
                            PreviewPhotoFragment.newArguments(
                                PreviewPhotoFragment.RequireBundle(
                                    getString(R.string.personal_photo),
                                    null,
                                    viewModel.userMeLiveData.value?.avatarThumbnail ?: "",
                                    PreviewPhotoFragment.RequireBundle.Options(
                                        enableDownload = false,
                                        enableUploadAvatar = true
                                    )
                                )
                            )
                        )
                    } else {
                        launchCameraPermissions()
                    }
                }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        binding.clNicknameLayout.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_profileFragment_to_profileModifyNicknameFragment)
        }
    }

    /**
     * Both permissions are requested in one call, and the combined result is handled in the
     * permissionLauncher callback.
     */
    private fun launchCameraPermissions() {
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
    }

    private fun showAvatarChooserDialog() {
        requireContext().showTwoButtonDialog {
            setItems(
                arrayOf(getString(R.string.take_pictures), getString(R.string.select_from_photo_album))
            ) { _, which ->
                when (which) {
                    // The index follows the item order above: 0 is take_pictures and 1 is the
                    // album.
                    0 -> {
                        try {
                            // The Uri is stored in the ViewModel before launch so the TakePicture
                            // callback can find it. If creating the Uri fails, the exception text
                            // is shown in a dialog instead.
                            val uri = CameraCaptureSource.createImageUri(requireContext())
                            viewModel.setCurrentAvatarUri(uri)
                            takePictureLauncher.launch(uri)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            requireContext().showTwoButtonDialog {
                                setMessage(e.toString())
                                    .setPositiveButton(R.string.sure) { dialog, _ -> dialog.dismiss() }
                            }
                        }
                    }
                    // IMAGE_MIME_TYPES limits which files the content picker offers.
                    1 -> pickImageLauncher.launch(CameraCaptureSource.IMAGE_MIME_TYPES)
                }
            }
            setPositiveButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        }
    }

    /**
     * Passing this fragment routes the crop result to onActivityResult. Both the camera and the
     * picker callbacks end here.
     */
    fun startCrop(uri: Uri) {
        CropImage.activity(uri).start(requireContext(), this)
    }

    private fun showAvatarSuccessDialog() {
        requireContext().showTwoButtonDialog {
            setMessage(R.string.set_avatar_successed)
            setPositiveButton(R.string.sure) { dialog, _ -> dialog.dismiss() }
        }
    }

    /**
     * This dialog is only shown after a denied permission, and it does nothing beyond dismissing
     * itself.
     */
    private fun showCameraPermissionDialog() {
        requireContext().showTwoButtonDialog {
            setMessage(R.string.please_allow_access_camera)
            setPositiveButton(R.string.sure) { dialog, _ -> dialog.dismiss() }
        }
    }
}
