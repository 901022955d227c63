/*
 * Stand-in for the chat client's CircleOrCornerBitmapTarget: a Glide bitmap target that shows the
 * image with rounded corners of the given radius, or as a circle when the radius is 0 or less.
 */
package org.telegram.wallet;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class CircleOrCornerBitmapTarget extends BitmapImageViewTarget {
    private final int radius;

    public CircleOrCornerBitmapTarget(ImageView view, int radius) {
        super(view);
        this.radius = radius;
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource == null) {
            super.setResource(null);
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getContext().getResources(), resource);
        if (radius > 0) {
            drawable.setCornerRadius(radius);
        } else {
            drawable.setCircular(true);
        }
        view.setImageDrawable(drawable);
    }
}
