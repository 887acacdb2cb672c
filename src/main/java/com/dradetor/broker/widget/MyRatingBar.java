/*
 * Five-star rating row that draws full, half and empty star images from a float rating and lets a
 * tap set a whole-star rating. The stars come from the rating_bar layout, inflated after XML
 * inflation or on the first update, and its first five children must be ImageViews. updateStars
 * rebinds the star array, tags each star with its index and repaints from rating; onClick turns
 * the tapped index into a rating of index plus one.
 */
package com.dradetor.broker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradetor.broker.R;

public class MyRatingBar extends LinearLayout implements View.OnClickListener {
    /**
     * Filled by updateStars from the first five children of the inflated container.
     */
    private ImageView stars[] = new ImageView[5];
    private ViewGroup starContainer;
    private float rating = 0f;
    private int unselectedResource = R.drawable.icon_star_unselected_b;
    private int selectedResource = R.drawable.icon_star_selected_b;
    private int halfResource = R.drawable.icon_star_half_b;
    private boolean clickable = true;

    public MyRatingBar(Context context) {
        super(context);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overrides View's setClickable without calling super, so it only toggles star taps, just like
     * setStarClickable.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initStars();
    }

    private void initStars() {
        starContainer = (ViewGroup) inflate(getContext(), R.layout.rating_bar,
                null);
        updateStars();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Removes the previous container first, so rebuilding after a resource change leaves
        // exactly one row of stars.
        this.removeAllViews();
        addView(starContainer, params);
    }

    private void updateStars() {
        if (starContainer == null) {
            // Views built in code never get onFinishInflate, so inflate the stars on first use.
            initStars();
            return;
        }
        for (int i = 0; i < stars.length; i++) {
            stars[i] = (ImageView) starContainer.getChildAt(i);
            stars[i].setTag(Integer.valueOf(i));
            stars[i].setOnClickListener(this);
            // A star is full when its index is at most rating minus one, e.g. rating 3.5 fills
            // stars 0 to 2 and leaves 3 and 4 empty.
            if (i <= rating - 1.0f)
                stars[i].setImageResource(selectedResource);
            else
                stars[i].setImageResource(unselectedResource);
        }

        // the half star follows the last full star
        if (rating - (int) rating != 0.0f) {
            // The half star sits at the index of the whole part, e.g. 3.5 halves star 3.
            stars[(int) rating].setImageResource(halfResource);
        }
    }

    /**
     * Repaints at once by rebinding and redrawing the existing stars.
     */
    public void setRating(float rating) {
        this.rating = rating;
        updateStars();
        postInvalidate();
    }

    public float getRating() {
        return rating;
    }

    public void setSelectedResource(int resId) {
        selectedResource = resId;
        // Rebuilds the star views so the new image applies at once.
        initStars();
        postInvalidate();
    }

    public void setUnselectedResource(int resId) {
        unselectedResource = resId;
        initStars();
        postInvalidate();
    }

    public void setStarClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            // The tag holds the 0-based index; tapping star 2 fills stars 0 to 2, and rating ends
            // at 3.0 after the increment below.
            rating = ((Integer) v.getTag()).intValue();
            for (int i = 0; i < stars.length; i++) {
                if (i <= rating) {
                    stars[i].setImageResource(selectedResource);
                } else {
                    stars[i].setImageResource(unselectedResource);
                }
            }
            rating += 1.0f;
            postInvalidate();
        }
    }
}
