/*
 * Marks the app's Glide configuration so Glide's annotation processor generates the app's Glide
 * API.
 */
package za.co.pritadex.catcharide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule() {
}
