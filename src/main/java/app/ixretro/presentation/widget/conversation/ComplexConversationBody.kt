/*
 * Renders one chat message body inside a ConstraintLayout by swapping in a text, image, video or
 * template child layout through view binding, and styles the container as an incoming or outgoing
 * bubble. Each display call checks currentBodyType and tears down and re-inflates the child only
 * when the kind changes; otherwise it rebinds the views already there. The direction is read once
 * from an XML attribute at construction and drives the bubble drawables, tints and horizontal
 * padding. Changing currentBodyType through its private setter re-pads the view, and reset returns
 * it to an empty, unstyled state.
 */
package app.ixretro.presentation.widget.conversation

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.viewbinding.ViewBinding
import app.valtedex.android.R
import app.valtedex.android.databinding.ConversationImageContentBinding
import app.valtedex.android.databinding.ConversationTemplateContentBinding
import app.valtedex.android.databinding.ConversationTemplateDingweiBinding
import app.valtedex.android.databinding.TextContentBinding
import app.valtedex.android.databinding.VideoContentBinding
import app.valtedex.android.interceptor.throttleClicks
import app.image.ImageLoader
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ComplexConversationBody @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the binding for the layout inflated for currentBodyType; each display method casts it
     * with as? and returns early if the cast fails.
     */
    private var binding: ViewBinding? = null
    var currentBodyType: BodyType? = null
        /**
         * The equality guard means repeated calls for the same kind skip the padding update; only
         * a real change, including to null in reset, re-pads.
         */
        private set(value) {
            if (field == value) return
            field = value
            updatePadding(callType, value)
        }

    enum class BodyType {
        TEXT,
        IMAGE,
        VIDEO,
        TEMPLATE
    }

    enum class CallType {
        INCOMING,
        OUTGOING
    }

    data class Template(
        val name: String,
        val frequency: String,
        val periodNumber: String,
        val betType: String,
        val optionText: String,
        val optionColor: String,
        val description: String,
        val actionIcon: String,
        val actionLabel: String,
    )

    /**
     * lateinit, but assigned in init before anything reads it; the setter above only runs on
     * explicit assignment, not from the null initializer.
     */
    private lateinit var callType: CallType

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ComplexConversationBody)
        // Maps the integer at attribute index 0 back to the enum by ordinal, defaulting to
        // INCOMING's ordinal when the attribute is absent; first throws NoSuchElementException if
        // the stored value matches no ordinal.
        callType = CallType.entries.first { it.ordinal == ta.getInt(0, CallType.INCOMING.ordinal) }

        // With a null body type this zeroes left and right padding while keeping top and bottom.
        updatePadding(callType, currentBodyType)
        // The TypedArray is recycled only after its value has been read.
        ta.recycle()
    }


    /**
     * Removes the child, drops the bubble background and binding, and via the setter zeroes
     * horizontal padding, so the next display call always inflates afresh.
     */
    fun reset() {
        removeAllViews()
        clearBubbleStyle()
        currentBodyType = null
        binding = null
    }

    fun displayImage(
        uri: Any?,
        visibleProgress: Boolean = false,
        onProgressClick: () -> Unit = {},
        onImageClick: (isError: Boolean) -> Unit = {}
    ) {
        if (currentBodyType != BodyType.IMAGE) {
            currentBodyType = BodyType.IMAGE
            removeAllViews()
            clearBubbleStyle()
            binding = ConversationImageContentBinding.inflate(LayoutInflater.from(context), this)
        }
        // The early return leaves the method if the binding is not an image binding, so nothing is
        // loaded.
        with(binding as? ConversationImageContentBinding ?: return) {
            // stays null until the load has either succeeded or failed
            var loadFailed: Boolean? = null
            val radius4dp = context.resources.getDimensionPixelSize(R.dimen.radius_4dp)
            ImageLoader
                .with(context)
                .load(uri)
                .placeholder(R.drawable.ic_image_message_place_holder)
                .error(R.drawable.ic_image_message_place_holder)
                .transform(RoundedCorners(radius4dp))
                .listener(object : RequestListener<Drawable?> {
                    // Returning false in both callbacks lets Glide go on to set the image or the
                    // error placeholder on ivImage itself.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadFailed = false
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadFailed = true
                        return false
                    }

                })
                .into(ivImage)
            // Clicks before the load finishes are ignored because the flag is still null;
            // afterwards onImageClick receives true for a failed load and false for a successful
            // one.
            ivImage.throttleClicks {
                loadFailed?.let { onImageClick(it) }
            }

            // The animation starts only while the bar is GONE, so a repeat call during a running
            // animation (bar VISIBLE) does not start a second one.
            if (visibleProgress && progressBar.visibility == View.GONE) {
                // 101 evenly spaced keyframes from 0 to 100, eased by the interpolator over 2000
                // ms, drive the progress bar.
                ValueAnimator.ofInt(
                    *(0..100).toList().toIntArray()
                ).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 2 * 1000L
                    addUpdateListener {
                        progressBar.progress = it.animatedValue as Int
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // Darkens the image and shows the bar from zero when the animation
                            // begins; the second listener below undoes both when it ends.
                            setImageOverlayColor(this@with, R.color.c_08_black_black_25)
                            progressBar.visibility = View.VISIBLE
                            progressBar.progress = 0
                        }

                        override fun onAnimationEnd(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}

                    })
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            setImageOverlayColor(this@with, android.R.color.transparent)
                            progressBar.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}


                    })
                }.start()
                progressBar.throttleClicks {
                    onProgressClick.invoke()
                }
                // Skips the branch below, which would otherwise clear the overlay that was just
                // set up.
                return@with
            }

            // When progress is no longer wanted but the bar is still showing, the dark overlay is
            // cleared and the bar's click handler is replaced with an empty one so an earlier
            // onProgressClick no longer fires.
            if (!visibleProgress && progressBar.visibility == View.VISIBLE) {
                setImageOverlayColor(this, android.R.color.transparent)
                progressBar.setOnClickListener {  }
            }
        }
    }

    fun displayTemplate(
        isBeginning: Boolean,
        template: Template,
        onActionClick: () -> Unit
    ) {
        with(template) {
            // Rebuilds when the kind changes or when the inflated layout disagrees with betType;
            // for example a previous Dingwei binding followed by a betType containing neither
            // marker string gives true != false, so the other layout is inflated.
            if (currentBodyType != BodyType.TEMPLATE || (binding is ConversationTemplateDingweiBinding) != (betType.contains("定位") or betType.contains("dw"))) {
                currentBodyType = BodyType.TEMPLATE
                removeAllViews()
                // positioning bet types have their own layout
                binding =
                    if (betType.contains("定位") or betType.contains("dw")) {
                        ConversationTemplateDingweiBinding.inflate(
                            LayoutInflater.from(
                                context
                            ), this@ComplexConversationBody
                        )
                    } else {
                        ConversationTemplateContentBinding.inflate(
                            LayoutInflater.from(
                                context
                            ), this@ComplexConversationBody
                        )
                    }

            }
            // No clearBubbleStyle is needed on a switch because this overwrites background, tint,
            // elevation and translationZ.
            applyBubbleStyle(isBeginning, callType)
            (binding as? ConversationTemplateContentBinding)?.run {
                tvName.text = name
                tvFrequency.text = frequency
                tvPeriodNumber.text = context.getString(R.string.template_period_number_android, periodNumber)
                tvBetType.text = betType
                // toColorInt throws on a string it cannot parse, so runCatching falls back to
                // black; for example "#12" gives Color.BLACK.
                tvOption.setTextColor(runCatching { optionColor.toColorInt() }.getOrDefault(Color.BLACK))
                tvOption.text = optionText
                tvDescription.text = description
                ImageLoader
                    .with(context)
                    .load(actionIcon)
                    .placeholder(R.drawable.icon_icon_plus_circle_fill)
                    .error(R.drawable.icon_icon_plus_circle_fill)
                    .into(ivAction)
                tvAction.text = actionLabel
                btnAction.throttleClicks {
                    onActionClick()
                }
            }
            // return@with leaves the outer with(template) block, so only one of the two binding
            // blocks ever fills views.
            with(binding as? ConversationTemplateDingweiBinding ?: return@with) {
                tvName.text = name
                tvFrequency.text = frequency
                tvPeriodNumber.text = context.getString(R.string.template_period_number_android, periodNumber)
                tvBetType.text = betType
                tvOption.setTextColor(runCatching { optionColor.toColorInt() }.getOrDefault(Color.BLACK))
                tvOption.text = optionText
                tvDescription.text = description
                ImageLoader
                    .with(context)
                    .load(actionIcon)
                    .placeholder(R.drawable.icon_icon_plus_circle_fill)
                    .error(R.drawable.icon_icon_plus_circle_fill)
                    .into(ivAction)
                tvAction.text = actionLabel
                btnAction.throttleClicks {
                    onActionClick()
                }
            }
        }

    }

    /**
     * The bubble style is reapplied on every call because isBeginning can differ between messages
     * of the same kind.
     */
    fun displayText(isBeginning: Boolean, text: CharSequence) {
        if (currentBodyType != BodyType.TEXT) {
            currentBodyType = BodyType.TEXT
            removeAllViews()
            binding =
                TextContentBinding.inflate(
                    LayoutInflater.from(context),
                    this@ComplexConversationBody
                )

        }
        applyBubbleStyle(isBeginning, callType)
        with(binding as? TextContentBinding ?: return) {
            contentText.text = text
        }
    }

    /**
     * Video, like image, is shown without a bubble, so the style is cleared on switching; the URI
     * is set on every call, including when the binding is reused.
     */
    fun displayVideo(uri: Uri) {
        if (currentBodyType != BodyType.VIDEO) {
            removeAllViews()
            clearBubbleStyle()
            currentBodyType = BodyType.VIDEO
            binding = VideoContentBinding.inflate(LayoutInflater.from(context), this)

        }
        with(binding as? VideoContentBinding ?: return) {
            videoView.setVideoURI(uri)
        }
    }

    /**
     * isBeginning selects the pointer variant of the bubble drawable for the given direction.
     */
    private fun getBubbleResId(isBeginning: Boolean, callType: CallType): Int {
        return when (callType) {
            CallType.INCOMING -> if (isBeginning) R.drawable.receive_bubble_pointer else R.drawable.receive_bubble
            CallType.OUTGOING -> if (isBeginning) R.drawable.send_bubble_pointer else R.drawable.send_bubble
        }
    }

    private fun getBubbleColorResId(callType: CallType): Int {
        return when (callType) {
            CallType.INCOMING -> R.color.c_07_neutral_neutral_50
            CallType.OUTGOING -> R.color.c_01_primary_primary_200
        }
    }

    /**
     * The tint is chosen by direction only, while the shape depends on both isBeginning and
     * direction.
     */
    private fun applyBubbleStyle(isBeginning: Boolean, callType: CallType) {
        setBackgroundResource(getBubbleResId(isBeginning, callType))
        backgroundTintList = ContextCompat.getColorStateList(context, getBubbleColorResId(callType))
        this.elevation = context.resources.getDimension(R.dimen.elevation_0dp)
        translationZ = context.resources.getDimension(R.dimen.translation_z_0dp)
    }

    private fun setImageOverlayColor(
        imageDisplayContentBinding: ConversationImageContentBinding,
        @ColorRes colorRes: Int
    ) {
        // View.foreground is only available from API 23, so older devices put the overlay on
        // imageMask instead; because imageMask is nullable in the binding, that path does nothing
        // when the view is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageDisplayContentBinding.ivImage.foreground = ContextCompat.getDrawable(context, colorRes)
        } else {
            imageDisplayContentBinding.imageMask?.foreground =
                ColorDrawable(ContextCompat.getColor(context, colorRes))
        }
    }

    /**
     * Resource id 0 removes the background drawable entirely.
     */
    private fun clearBubbleStyle() {
        setBackgroundResource(0)
        backgroundTintList = null
        this.elevation = 0f
        translationZ = 0f
    }

    /**
     * Top and bottom padding are always kept; only the horizontal sides change.
     */
    private fun updatePadding(callType: CallType, bodyType: BodyType?) {
        if (bodyType == null) {
            setPadding(0, this.paddingTop, 0, this.paddingBottom)
            return
        }
        when (bodyType) {
            // Image and video get 8dp on the left for incoming and on the right for outgoing, and
            // every other kind gets zero on both sides.
            BodyType.VIDEO, BodyType.IMAGE -> {
                when (callType) {
                    CallType.INCOMING -> {
                        setPadding(
                            context.resources.getDimensionPixelSize(R.dimen.padding_8dp),
                            this.paddingTop,
                            0,
                            this.paddingBottom
                        )
                    }

                    CallType.OUTGOING -> {
                        setPadding(
                            0,
                            this.paddingTop,
                            context.resources.getDimensionPixelSize(R.dimen.padding_8dp),
                            this.paddingBottom
                        )
                    }
                }
            }

            else -> {
                setPadding(0, this.paddingTop, 0, this.paddingBottom)
            }
        }
    }

}
