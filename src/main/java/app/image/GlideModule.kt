/*
 * Sets Glide's app-wide defaults: a disk cache of about 1 GiB and request options that every load
 * inherits unless it overrides them.
 */
package app.image

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory

@GlideModule
class GlideModule : AppGlideModule() {

    /**
     * Glide calls this once while it initialises, before any request runs, so changes here reach
     * every later load.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 1024 × 1024 × 1024 = 1,073,741,824 bytes of disk cache.
        val glideCacheSize = 1024L * 1024L * 1024L // 1024Mo
        // The cache lives in the app's internal cache directory, and the size is a cap: past it,
        // least recently used entries are evicted.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, glideCacheSize))
        // RGB_565 takes 2 bytes per pixel instead of 4, halving bitmap memory at lower colour
        // precision.
        builder.setDefaultRequestOptions(
            RequestOptions()
                .disallowHardwareConfig()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
    }
}
