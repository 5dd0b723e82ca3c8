/*
 * Static helpers that resolve a color state list or a drawable for a context, delegating to
 * ContextCompat and AppCompatDrawableManager. The private constructor prevents instantiation.
 */
package app.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;

public final class ResourceCompat {

  private ResourceCompat() {
  }

  public static ColorStateList getColorStateList(@NonNull Context paramContext, @ColorRes int resId) {
    return ContextCompat.getColorStateList(paramContext, resId);
  }

  /**
   * May return null, as annotated, so callers must check the result before use.
   */
  @Nullable
  public static Drawable getDrawable(@NonNull Context paramContext, @DrawableRes int resId) {
    return AppCompatDrawableManager.get().getDrawable(paramContext, resId);
  }

}
