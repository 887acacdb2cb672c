/*
 * A pre-draw callback that, on the next frame, moves an animated radar overlay onto
 * views[indexInViews], hides that view, and shows again any other view in the list that was
 * hidden. It follows the same steps as the layout-time variant, but it runs just before drawing
 * and cancels that draw.
 */
package com.dradetor.framework.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dradetor.framework.AppResources;

final class RadarPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    /**
     * Views that each sit inside a RelativeLayout; an INVISIBLE one is treated as the view the
     * radar currently covers.
     */
    final View[] views;
    /**
     * Position of the view to mark; a negative value marks none and only clears earlier marks.
     */
    final int indexInViews;

    RadarPreDrawListener(View[] views,int indexInViews) {
        this.views=views;
        this.indexInViews=indexInViews;
    }
    @Override
    public boolean onPreDraw() {
        ViewTreeObserver viewTreeObserver=views[0].getViewTreeObserver();
        // Removed before any change is made, so it fires once per registration.
        viewTreeObserver.removeOnPreDrawListener(this);
        View view=null;
        for (int i=0;i<views.length;i++){
            View v=views[i];
            ViewGroup viewGroup=(ViewGroup) v.getParent();
            if (!(viewGroup instanceof RelativeLayout)){
                throw new RuntimeException("this method must be ues in relativeLayout");
            }
            if(view==null) {
                view= viewGroup.findViewById(AppResources.ViewIds.radar);
            }
            // Reaching the target while it is already invisible means the radar is in place, so
            // nothing after it needs to move.
            if(v.getVisibility()==View.INVISIBLE){
                if (indexInViews==i){
                    break;
                }else{
                    v.setVisibility(View.VISIBLE);
                    // The radar is already on the target when the target came earlier in views.
                    if (indexInViews<0||indexInViews>i){
                        viewGroup.removeView(view);
                    }
                }
            }else{
                if (i==indexInViews){
                    if (view==null){
                        view= View.inflate(v.getContext(),AppResources.LayoutRes.item_radar,null);
                    }else{
                        ViewGroup viewParent=(ViewGroup) view.getParent();
                        if (viewParent!=null){
                            viewParent.removeView(view);
                        }
                    }
                    v.setVisibility(View.INVISIBLE);
                    // The overlay is a square 2d pixels wide, with its top-left corner at the
                    // target's center minus d, so both centers coincide; at 3x density, 81px gives
                    // d=40.
                    int d=DensityUtils.dpToPx(v.getContext(),27.0F)/2;
                    int l=v.getLeft()+v.getWidth()/2;
                    int t=v.getTop()+v.getHeight()/2;
                    RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(d*2,d*2);
                    lp.leftMargin=l-d;lp.topMargin=t-d;
                    viewGroup.addView(view,lp);
                    viewGroup.postInvalidate();
                    v.setVisibility(View.INVISIBLE);
                }
            }
        }
        if(view!=null){
            // Requires an AnimationDrawable background; it is set to loop and started only when
            // not already running.
            AnimationDrawable ad=(AnimationDrawable) view.getBackground();
            ad.setOneShot(false);
            if (!ad.isRunning())
                ad.start();
        }
        // Returning false cancels the drawing pass that was about to happen, so the frame with the
        // pre-change layout is not drawn.
        return false;
    }
}
