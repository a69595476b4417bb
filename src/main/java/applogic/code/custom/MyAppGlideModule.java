/*
 * Extends Glide's AppGlideModule without overriding anything, so Glide's default options apply.
 */
package applogic.code.custom;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
