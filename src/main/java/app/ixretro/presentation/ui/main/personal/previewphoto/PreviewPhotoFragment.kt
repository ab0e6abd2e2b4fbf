/*
 * Shows one image passed in through the fragment arguments, with an optional download button and
 * an optional set-avatar button. All input arrives as a serialized RequireBundle, and the
 * companion extension getters read it back whenever a value is needed. For the avatar, the flow
 * is: camera and storage permission, a source dialog, then camera or album, the crop activity,
 * onActivityResult, and finally the view model upload. The view model's LiveData later refreshes
 * the photo and shows a success dialog. For download, storage permission leads to
 * viewModel.downloadImage, and an observed event shows a toast.
 */
package app.ixretro.presentation.ui.main.personal.previewphoto

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.valtedex.android.R
import app.valtedex.android.databinding.PhotoPreviewBinding
import app.image.GlideApp
import app.valtedex.android.interceptor.CameraCaptureSource
import app.valtedex.android.interceptor.GetContentWithMimeTypes
import app.valtedex.android.interceptor.showTextToast
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.valtedex.android.interceptor.throttleClicks
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import com.theartofdev.edmodo.cropper.CropImage
import dagger.hilt.android.AndroidEntryPoint
import app.pelbebex.core.common.EventObserver
import java.io.Serializable

@AndroidEntryPoint(BaseBindingFragment::class)
class PreviewPhotoFragment : Hilt_PreviewPhotoFragment<PhotoPreviewBinding>() {

    /**
     * Everything the screen shows, stored whole under one argument key by newArguments.
     * initPhotoView treats an Int imageSource as a drawable resource id and hands any other value
     * to Glide.
     */
    data class RequireBundle(
        val title: String?,
        val description: String?,
        val imageSource: Any,
        val options: Options
    ) : Serializable {

        /**
         * Both flags default to false, so a caller that passes Options() gets a plain viewer with
         * both action buttons hidden.
         */
        data class Options(
            val enableDownload: Boolean = false,
            val enableUploadAvatar: Boolean = false
        ) : Serializable
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): PhotoPreviewBinding {
        return PhotoPreviewBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * Scoped to this fragment, so the selected camera Uri kept here survives while the camera app
     * is in front.
     */
    private val viewModel: PreviewPhotoViewModel by viewModels()

    /**
     * Launchers are property initializers so they register while the fragment is being
     * constructed, which the Activity Result API requires. An empty result map has no false entry,
     * so it counts as all granted.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionMap ->
        val isAllGranted = permissionMap.none { entry -> !entry.value }
        if (isAllGranted) {
            showImageSourceDialog()
        } else {
            showCameraDeniedDialog()
        }
    }

    /**
     * TakePicture only returns a Boolean, so the Uri it wrote into is read back from the view
     * model. A cancelled or failed capture does nothing.
     */
    private val takePhotoLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { isSuccess ->
        if (isSuccess) viewModel.getSelectedUri()?.let { startCrop(it) }
    }

    // An empty result map contains no denial, so the download still proceeds.
    private val downloadPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionMap ->
        if (permissionMap.any { !it.value }) {
            //用户拒绝了读取和写入存储权限，不允许用户使用
            requireContext().showTwoButtonDialog {
                setMessage("不允许使用存取裝置，将无法下載图片。")
                setPositiveButton(R.string.sure) { dialog, _ -> dialog.dismiss() }
            }
            return@registerForActivityResult
        }
        viewModel.downloadImage(imageSource)
    }

    /**
     * The Uri is null when the user leaves the picker without choosing, and no crop starts in that
     * case.
     */
    private val pickImageLauncher = registerForActivityResult(
        GetContentWithMimeTypes()
    ) { uri ->
        if (uri != null) {
            startCrop(uri)
        }
    }

    /**
     * Starting the crop with this fragment as the target delivers the result to onActivityResult
     * with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    fun startCrop(uri: Uri) {
        //开始裁剪
        CropImage.activity(uri).start(requireContext(), this)
    }

    private fun showCameraDeniedDialog() {
        requireContext().showTwoButtonDialog {
            setMessage(R.string.please_allow_access_camera)
            setPositiveButton(R.string.sure) { dialog, _ -> dialog.dismiss() }
        }
    }

    private fun showImageSourceDialog() {
        requireContext().showTwoButtonDialog {
            setItems(
                arrayOf(getString(R.string.take_pictures), getString(R.string.select_from_photo_album))
            ) { _, index ->
                when (index) {
                    // The indexes follow the items array order: 0 is take pictures and 1 is the
                    // photo album.
                    0 -> {
                        // If creating the output Uri throws, the camera is never launched and the
                        // message is shown as a toast.
                        try {
                            val uri = CameraCaptureSource.createImageUri(requireContext())
                            viewModel.setSelectedUri(uri)
                            takePhotoLauncher.launch(uri)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            requireContext().showTextToast(e.localizedMessage ?: e.toString())
                        }
                    }
                    1 -> pickImageLauncher.launch(CameraCaptureSource.IMAGE_MIME_TYPES)
                }
            }
            setPositiveButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        }
    }

    /**
     * Other request codes are ignored. A crop that returns neither RESULT_OK nor the error code,
     * such as a cancel, ends silently.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                val uri = result.uri
                if (uri != null) {
                    viewModel.fetchUploadAvatar(uri)
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.error?.let { requireContext().showTextToast(it.localizedMessage ?: it.toString()) }
            }
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner so they detach with the view. The avatar uses a
     * plain Observer, so its latest value is applied again when the view is recreated.
     */
    private fun observeViewModel() {
        viewModel.getDownloadResultLiveData().observe(viewLifecycleOwner, EventObserver {
            requireContext().showTextToast(getString(R.string.saved_to_photos))
        })
        viewModel.getAvatarResultLiveData().observe(viewLifecycleOwner, Observer {
            // The placeholder and the error image are both the default avatar drawable, so a
            // missing avatar URL still shows something.
            GlideApp.with(requireContext())
                .load(it.avatar?.avatar)
                .placeholder(R.drawable.avatars_photo)
                .error(R.drawable.avatars_photo)
                .into(binding.ivPhoto)
        })
        viewModel.getUploadStatusLiveData().observe(viewLifecycleOwner, EventObserver {
            showAvatarSuccessDialog()
        })
    }

    private fun showAvatarSuccessDialog() {
        requireContext().showTwoButtonDialog {
            setMessage(R.string.set_avatar_successed)
            setPositiveButton(R.string.sure) { dialog, _ -> dialog.dismiss() }
        }
    }

    /**
     * Views are set up before the observers, so the argument image is drawn first and a later
     * avatar result replaces it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        binding.apply {
            initToolBar(this)
            initPhotoView(this)
            initUploadAvatarButton(this)
            initDownloadButton(this)
        }
    }

    private fun initDownloadButton(binding: PhotoPreviewBinding) {
        val enableDownload = options.enableDownload
        // INVISIBLE rather than GONE keeps the button's layout space when download is disabled.
        binding.btnDownload.visibility =
            if (enableDownload) View.VISIBLE else View.INVISIBLE
        if (!enableDownload) return
        binding.btnDownload.throttleClicks {
            downloadPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    private fun initPhotoView(binding: PhotoPreviewBinding) {
        val photoView = binding.ivPhoto
        // The local copy lets the when smart-cast the Any value to Int.
        when (val imageSource = imageSource) {
            is Int -> photoView.setImageResource(imageSource)
            else -> GlideApp.with(requireContext()).load(imageSource).into(photoView)
        }
    }

    private fun initToolBar(binding: PhotoPreviewBinding) {
        binding.tvTitle.text = title
        val description: String? = description
        // Only null hides the group. An empty description still shows it, with blank text.
        binding.descriptionGroup.visibility = if (description == null) View.GONE else View.VISIBLE
        binding.tvDescription.text = description
        binding.ivBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            requireActivity().onBackPressed()
        }
    }

    private fun initUploadAvatarButton(binding: PhotoPreviewBinding) {
        val privateAvatarPage = options.enableUploadAvatar
        binding.ivUploadPhoto.visibility = if (privateAvatarPage) View.VISIBLE else View.INVISIBLE
        if (!privateAvatarPage) return
        binding.ivUploadPhoto.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            requestCameraPermission()
        }
    }


    /**
     * The album path also goes through this request. Both permissions must be granted before the
     * source dialog appears, even if the user then picks the album.
     */
    private fun requestCameraPermission() {
        val cameraPermission = Manifest.permission.CAMERA
        val readStorage = Manifest.permission.READ_EXTERNAL_STORAGE
        requestPermissionLauncher.launch(arrayOf(cameraPermission, readStorage))
    }

    companion object {
        private const val ARGS_REQUIRE_BUNDLE = "arg.require.bundle"
        fun newArguments(requireBundle: RequireBundle) =
            bundleOf(ARGS_REQUIRE_BUNDLE to requireBundle)

        /**
         * Each getter reads and casts the arguments on every access. It throws if the fragment was
         * created without arguments from newArguments, or before arguments are set.
         */
        val PreviewPhotoFragment.imageSource: Any
            get() {
                return (arguments!!.getSerializable(ARGS_REQUIRE_BUNDLE) as RequireBundle).imageSource
            }

        val PreviewPhotoFragment.title: String?
            get() {
                return (arguments!!.getSerializable(ARGS_REQUIRE_BUNDLE) as RequireBundle).title
            }

        val PreviewPhotoFragment.description: String?
            get() {
                return (arguments!!.getSerializable(ARGS_REQUIRE_BUNDLE) as RequireBundle).description
            }

        val PreviewPhotoFragment.options: RequireBundle.Options
            get() {
                return (arguments!!.getSerializable(ARGS_REQUIRE_BUNDLE) as RequireBundle).options
            }

    }

}
