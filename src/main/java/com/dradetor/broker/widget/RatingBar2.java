/*
 * Five-star rating bar. Once it is inflated from XML, it replaces its children with the rating_bar
 * layout and drives the first five children of that layout as star images. The rating is kept
 * between 0 and 5. setRating shows each whole star as selected and draws the star holding the
 * fraction as empty, half or full, while tapping a star sets a whole-number rating. The resource
 * setters rebuild the layout so the new images are used.
 */
package com.dradetor.broker.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradetor.broker.R;

public class RatingBar2 extends LinearLayout implements View.OnClickListener{
    private ViewGroup container;
    private ImageView[] stars = new ImageView[5];
    private float rating = 0f;
    private int unselectedResId = R.drawable.icon_star_unselected_b;
    private int selectedResId = R.drawable.icon_star_selected_b;
    private int halfResId = R.drawable.icon_star_half_b;
    private boolean clickable = true;

    public RatingBar2(Context context) {
        super(context);
    }

    public RatingBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingBar2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        // Rebuilt on every call, so earlier star views are discarded; the rating survives because
        // it is kept in this object.
        container = (ViewGroup) inflate(getContext(), R.layout.rating_bar, null);
        updateStars();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        removeAllViews();
        addView(container, params);
    }

    private void updateStars() {
        for (int i = 0; i < stars.length; i++) {
            // Children 0 to 4 of the layout must be ImageViews; each one gets its index as its tag
            // for onClick.
            stars[i] = (ImageView) container.getChildAt(i);
            stars[i].setTag(i);
            stars[i].setOnClickListener(this);
            // Star i is full when i + 1 <= rating; for example, rating 3.6 fills stars 0 to 2.
            if (i <= rating - 1) {
                stars[i].setImageResource(selectedResId);
            } else {
                stars[i].setImageResource(unselectedResId);
            }
        }

        // The star at ceil(rating - 1) holds the fraction: 3.6 gives index 3 and fraction 0.6, so
        // it gets the half image, while 3.1 leaves it empty and 3.9 fills it.
        if (rating - (int)rating != 0) {
            if (rating - (int)rating < 0.25) {
                stars[(int)Math.ceil(rating-1)].setImageResource(unselectedResId);
            } else if (rating - (int)rating > 0.75) {
                stars[(int)Math.ceil(rating-1)].setImageResource(selectedResId);
            } else {
                stars[(int)Math.ceil(rating-1)].setImageResource(halfResId);
            }
        }
    }

    /**
     * Needs container, which exists only after onFinishInflate or a resource setter has run
     * initView.
     */
    public void setRating(float rating) {
        this.rating = rating;
        if (this.rating >= 5) this.rating = 5;
        if (this.rating < 0) this.rating = 0;
        updateStars();
        postInvalidate();
    }

    public float getRating() {
        return this.rating;
    }

    public void setSelectedResource(int selectedResId) {
        this.selectedResId = selectedResId;
        initView();
        postInvalidate();
    }

    public void setUnselectedResource(int unSelectedResId) {
        this.unselectedResId = unSelectedResId;
        initView();
        postInvalidate();
    }

    public void setStarClickable(boolean clickable){
        this.clickable = clickable;
    }
    @Override
    public void onClick(View v) {
        if (clickable){
            // The tag is the star index from 0 to 4; tapping the third star (tag 2) fills stars 0
            // to 2, and the +1 below makes the rating 3.
            rating = (int) v.getTag();
            for (int i = 0; i < stars.length; i++) {
                if (i <= rating) {
                    stars[i].setImageResource(selectedResId);
                } else {
                    stars[i].setImageResource(unselectedResId);
                }
            }
            rating += 1;
            postInvalidate();
        }
    }
}
