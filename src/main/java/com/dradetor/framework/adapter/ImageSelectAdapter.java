package com.dradetor.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.utils.ImageLoadHelper;

import java.util.List;

/**
 * Grid of picture paths or urls. The entry ADD_IMAGE_ICON is drawn as the add-picture cell; the
 * host handles taps through the grid's item clicks.
 */
public class ImageSelectAdapter extends ImageFadeBaseAdapter {

    /**
     * A list entry equal to this string draws the add icon, and a picture path with this exact
     * text would draw it too.
     */
    public static final String ADD_IMAGE_ICON = "add_image_icon";

    private View.OnClickListener clickListener;

    public ImageSelectAdapter(Context context, List<String> images) {
        super(context, images);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View createView(int viewType, ViewGroup parent) {
        // attachToRoot is false because the grid attaches the cell itself.
        return inflater.inflate(AppResources.LayoutRes.image_select_grid_item, parent, false);
    }

    @Override
    protected BaseViewHolder createViewHolder(View convertView, int viewType) {
        ImageViewHolder holder = new ImageViewHolder();
        holder.imageView = (ImageView) convertView.findViewById(AppResources.ViewIds.image);
        return holder;
    }

    @Override
    protected View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder h) {
        ImageViewHolder holder = (ImageViewHolder) h;
        // Entries must be Strings, or the cast fails.
        String image = (String) getItem(position);
        if (ADD_IMAGE_ICON.equals(image)) {
            holder.imageView.setImageResource(AppResources.DrawableRes.ic_add_image);
        } else {
            // Every other entry is loaded as a path or url, with the default picture shown until
            // it arrives.
            ImageLoadHelper.loadImageWithListener(image, holder.imageView,
                    AppResources.DrawableRes.ic_pic_default, true, listener);
        }
        return convertView;
    }

    public class ImageViewHolder extends BaseViewHolder {
        public ImageView imageView;
    }
}
