/*
 * Runnable bound to one ViewPagerEx that sets its scroll state to 0 and then calls populate on it,
 * in that order.
 */
package com.external.daimajia.slider.library.tricks;

class ViewPagerEx$3
  implements Runnable
{
  final ViewPagerEx this$0;

  ViewPagerEx$3(ViewPagerEx paramViewPagerEx)
  {
    this.this$0 = paramViewPagerEx;
  }

  public void run()
  {
    this.this$0.setScrollState(0);
    this.this$0.populate();
  }
}
