/*
 * Shows and edits the four notification settings. onViewCreated sets up the toolbar first. It then
 * attaches click listeners that pass the tapped switch and its new checked state to the view
 * model, and starts observing notifyStatus. Only after that does it ask the view model for the
 * current status. The switches take their checked state from notifyStatus alone, so the view model
 * is the one source of their state.
 */
package app.ixretro.presentation.ui.main.personal.notify

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.valtedex.android.R
import app.valtedex.android.databinding.NotifyBinding
import app.valtedex.android.interceptor.throttleClicks
import dagger.hilt.android.AndroidEntryPoint
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment

/**
 * The four notification switches. A tap sends the new settings; the switches show the view
 * model's status, so a failed update puts the tapped switch back.
 */
@AndroidEntryPoint(BaseBindingFragment::class)
class NotifyFragment : Hilt_NotifyFragment<NotifyBinding>() {

    private val viewModel by viewModels<NotifyViewModel>()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): NotifyBinding = NotifyBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolBar()
        initSwitches()
        observeNotifyStatus()
        viewModel.getUserNotifyStatus()
    }

    private fun initToolBar() {
        binding.toolbarHeader.apply {
            ivStartIcon.run {
                setImageResource(R.drawable.icon_arrows_chevron_left)
                // Back navigation goes through throttleClicks, bound to the view lifecycle's scope
                // rather than the fragment's.
                throttleClicks(viewLifecycleOwner.lifecycleScope) {
                    findNavController().navigateUp()
                }
                ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.c_07_neutral_neutral_800)))
            }
            tvTitle.text = getString(R.string.label_notifications)
        }
    }

    /** Clicks, not checked-state changes, so showing a status does not send it back. */
    private fun initSwitches() {
        binding.run {
            // A switch toggles itself before its click listener runs, so isChecked here is already
            // the requested value. The detail switch feeds setHideContent and is shown from
            // messageContent.
            swNewNotify.setOnClickListener { viewModel.setNotifyChecked(swNewNotify, swNewNotify.isChecked) }
            swNotifyDetail.setOnClickListener { viewModel.setHideContent(swNotifyDetail, swNotifyDetail.isChecked) }
            swNotifyVoice.setOnClickListener { viewModel.setVoice(swNotifyVoice, swNotifyVoice.isChecked) }
            swNotifyVibration.setOnClickListener { viewModel.setVibration(swNotifyVibration, swNotifyVibration.isChecked) }
        }
    }

    private fun observeNotifyStatus() {
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed and the
        // binding is only touched while it exists.
        viewModel.notifyStatus.observe(viewLifecycleOwner) { status ->
            binding.run {
                swNewNotify.isChecked = status.newMessage
                swNotifyDetail.isChecked = status.messageContent
                swNotifyVoice.isChecked = status.voice
                swNotifyVibration.isChecked = status.vibration
            }
        }
    }
}
