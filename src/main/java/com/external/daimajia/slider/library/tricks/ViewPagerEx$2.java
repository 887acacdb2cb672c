/*
 * Eases animation progress as (t - 1)^5 + 1, which gives 0 at t = 0 and 1 at t = 1, moving fast at
 * first and slowing near the end.
 */
package com.external.daimajia.slider.library.tricks;

import android.view.animation.Interpolator;

final class ViewPagerEx$2
  implements Interpolator
{
  public float getInterpolation(float paramFloat)
  {
    float f = paramFloat - 1.0F;
    return f * f * f * f * f + 1.0F;
  }
}
