/*
 * Parcelable creator callbacks for ViewPagerEx.SavedState. createFromParcel rebuilds a state from
 * the parcel using the supplied class loader, and newArray allocates an empty array of the
 * requested size.
 */
package com.external.daimajia.slider.library.tricks;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class ViewPagerEx$SavedState$1
  implements ParcelableCompatCreatorCallbacks<ViewPagerEx.SavedState>
{
  public ViewPagerEx.SavedState createFromParcel(Parcel paramParcel, ClassLoader paramClassLoader)
  {
    return new ViewPagerEx.SavedState(paramParcel, paramClassLoader);
  }

  public ViewPagerEx.SavedState[] newArray(int paramInt)
  {
    return new ViewPagerEx.SavedState[paramInt];
  }
}
