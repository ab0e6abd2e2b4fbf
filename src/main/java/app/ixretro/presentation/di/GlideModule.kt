package app.ixretro.presentation.di

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import j.b.a.n.n.a0.f_2

class GlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 1024 × 1024 × 1024 = 1,073,741,824 bytes of disk cache.
        val glideCacheSize = 1024L * 1024L * 1024L // 1024Mo
        builder.setDiskCache(f_2(context, glideCacheSize))
        // RGB_565 takes 2 bytes per pixel instead of 4, halving bitmap memory at lower colour
        // precision.
        builder.setDefaultRequestOptions(
            RequestOptions()
                .c()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.a_5)
        )
    }
}
