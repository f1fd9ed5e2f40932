/*
 * A small request builder over Glide: ImageLoader.with(ctx).load(url).thumbnail(url).placeholder(res).into(view).
 */
package imageloader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

class ImageLoader private constructor(private val context: Context) {
    private var url = ""
    private var thumbnailUrl = ""
    private var placeholderRes = 0

    fun load(url: String) = apply { this.url = url }

    /** A smaller image shown until url arrives; ignored when blank or equal to url. */
    fun thumbnail(url: String) = apply { thumbnailUrl = url }

    fun placeholder(resId: Int) = apply { placeholderRes = resId }

    fun into(view: ImageView) {
        var request = Glide.with(context).load(url).placeholder(placeholderRes)
        if (thumbnailUrl.isNotBlank() && thumbnailUrl != url) {
            request = request.thumbnail(Glide.with(context).load(thumbnailUrl))
        }
        request.into(view)
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = ImageLoader(context)
    }
}
