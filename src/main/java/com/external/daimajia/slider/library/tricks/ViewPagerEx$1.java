/*
 * Orders ViewPagerEx.ItemInfo entries by ascending position, comparing by subtracting one position
 * from the other.
 */
package com.external.daimajia.slider.library.tricks;

import java.util.Comparator;

final class ViewPagerEx$1
  implements Comparator<ViewPagerEx.ItemInfo>
{
  public int compare(ViewPagerEx.ItemInfo lhs, ViewPagerEx.ItemInfo rhs)
  {
    return lhs.position - rhs.position;
  }
}
