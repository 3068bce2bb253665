/*
 * Supplies one image cell per entry in a fixed table of thirty overlay drawables. Each position
 * doubles as the item and its id. Every cell is a new ImageView that stretches its drawable to
 * fill the cell.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import banana.apps.photogrid.photocollagecreator.R;

public class OverlayAdapter extends BaseAdapter

{
    private Context context;

   // INT ARRAY
    Integer[] overlayResources = {
            R.drawable.overlay_small1,
            R.drawable.overlay_small2,
            R.drawable.overlay_small3,
            R.drawable.overlay_small4,
            R.drawable.overlay_small5,
            R.drawable.overlay_small6,
            R.drawable.overlay_small7,
            R.drawable.overlay_small8,
            R.drawable.overlay_small9,
            R.drawable.overlay_small10,
            R.drawable.overlay_small11,
            R.drawable.overlay_small12,
            R.drawable.overlay_small13,
            R.drawable.overlay_small14,
            R.drawable.overlay_small15,
            R.drawable.overlay_small16,
            R.drawable.overlay_small17,
            R.drawable.overlay_small18,
            R.drawable.overlay_small19,
            R.drawable.overlay_small20,
            R.drawable.overlay_small21,
            R.drawable.overlay_small22,
            R.drawable.overlay_small23,
            R.drawable.overlay_small24,
            R.drawable.overlay_small25,
            R.drawable.overlay_small26,
            R.drawable.overlay_small27,
            R.drawable.overlay_small28,
            R.drawable.overlay_small29,
            R.drawable.overlay_small30

    };

    // Constructor

    public OverlayAdapter(Context c)
    {
        super();
        this.context = c;
    }

    public int getCount()
    {
        return overlayResources.length;
    }

    public Object getItem(int position)
    {
        // The item is just its position; the drawable id is found by indexing overlayResources
        // with it.
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    //Create a new ImageView


        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView imageView;

                // convertView is not used: every call builds a new ImageView.
                imageView = new ImageView(context);
                // FIT_XY stretches the drawable to the view's bounds on both axes, ignoring its
                // aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);


            imageView.setImageResource(overlayResources[position]);
            //Return the ImageView

            return imageView;
        }

}
