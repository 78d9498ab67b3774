/*
 * Supplies a fixed set of icon cells to a GridView. The grid reuses a recycled ImageView when it
 * passes one in, and otherwise the adapter builds a square cell with the icon_cell background.
 * Each call then loads that position's drawable by name.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The icons of addcategory's grid: position p shows drawable icon(p+1). A selected cell shows the
 * highlighted background of icon_cell.
 */
public class ImageAdapter extends BaseAdapter {
    /**
     * The grid always has exactly this many cells, positions 0 to 18, which map by name to
     * drawables icon1 to icon19.
     */
    private static final int IconCount = 19;
    private Context mContext;

    public ImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return IconCount;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // 64 density-independent pixels turned into screen pixels, for example 128 px at
            // density 2.0.
            int size = (int) (64 * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setBackgroundResource(R.drawable.icon_cell);
        } else {
            imageView = (ImageView) convertView;
        }
        // Set on every call, recycled or not, so a reused view never keeps the previous position's
        // icon; position 2 loads icon3.
        imageView.setImageResource(mContext.getResources().getIdentifier(
                "drawable/icon" + (position + 1), null, mContext.getPackageName()));
        return imageView;
    }
}
