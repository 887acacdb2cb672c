/*
 * Shows a row of five star images whose pictures follow rating: inflateLayout builds the row and
 * updateStars paints each star full, empty or half. A view made in code inflates at once. A view
 * made from XML inflates in onFinishInflate, so stars and container stay null until then.
 * setRating accepts fractional values, whereas a tap sets a whole number taken from the star's
 * tag. Both setClickable and setStarClickable write the one flag that onClick checks.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradetor.framework.AppResources;

public class MyRatingBar extends LinearLayout implements View.OnClickListener {
    private ImageView[] stars = new ImageView[5];
    private ViewGroup container;
    /**
     * Number of stars shown as filled; setRating may store a fraction, while onClick stores a
     * whole value from 1 to 5.
     */
    private float rating = 0;
    private int unselectedResId = AppResources.DrawableRes.icon_star_unselected_b;
    private int selectedResId = AppResources.DrawableRes.icon_star_selected_b;
    private int halfResId = AppResources.DrawableRes.icon_star_half_b;
    private boolean clickable = true;

    public MyRatingBar(Context context) {
        super(context);
        inflateLayout();
    }

    public MyRatingBar(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflateLayout();
    }

    @SuppressWarnings("ResourceType")
    private void inflateLayout() {
        // Inflated without a root, so the container gets explicit match-parent width and
        // wrap-content height when it is added below.
        container = (ViewGroup) inflate(getContext(), AppResources.LayoutRes.rating_bar, null);
        updateStars();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Clears the previous row, so a re-inflation from a resource setter replaces it rather
        // than adding a second row beside it.
        removeAllViews();
        addView(container, params);
    }

    private void updateStars() {
        // update stars background
        // using a for loop for adding stars listener and use tag value for
        // determine the position of
        // pressed by used
        for (int i = 0; i < stars.length; i++) {
            // The layout's first five children must be ImageViews; index i becomes the tag that
            // onClick reads back.
            stars[i] = (ImageView) container.getChildAt(i);
            stars[i].setTag(i);
            stars[i].setOnClickListener(this);
            // set filled color for number of selected stars and other non
            // filled star
            if (i <= rating - 1) {
                stars[i].setImageResource(selectedResId);
            } else
                stars[i].setImageResource(unselectedResId);
        }

        // set half star
        if (rating - (int) rating != 0) {
            // For rating 3.5, stars 0 to 2 pass i <= 2.5 and are drawn full, then ceil gives 4, so
            // stars[3] shows the half image and stars[4] stays empty.
            int half = (int) Math.ceil(rating);
            if (half > -1 && half <= 5) {
                stars[half - 1].setImageResource(halfResId);
            }
        }
    }

    public void setRating(float rate) {
        this.rating = rate;
        updateStars();

        // set for update when views is diplayed
        postInvalidate();
    }

    public float getRating() {
        return rating;
    }

    public void setSelectedResource(int selectedResId) {
        this.selectedResId = selectedResId;
        // Re-inflating rebuilds every star with the new image while keeping the current rating.
        inflateLayout();
        postInvalidate();
    }

    public void setUnselectedResource(int unselectedResId) {
        this.unselectedResId = unselectedResId;
        inflateLayout();
        postInvalidate();
    }

    public void setStarClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            // get the number of pressed stars by user by using tag
            rating = (Integer) v.getTag();
            // update the rating with selected star
            for (int i = 0; i < stars.length; i++) {
                // Tapping the third star (tag 2) fills stars 0 to 2, and the +1 below then makes
                // rating 3; no half image is ever drawn on this path.
                if (i <= rating) {
                    stars[i].setImageResource(selectedResId);
                } else
                    stars[i].setImageResource(unselectedResId);
            }

            // the tag value started from 0
            rating = rating + 1;

            postInvalidate();
        }
    }
}
