/*
 * Fills a grid with a fixed window of six entries from a shared AppInfo list, starting at a given
 * offset. Each cell shows an entry's name as text and loads its icon from a URL with Picasso into
 * the cell's image.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import banana.apps.photogrid.photocollagecreator.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CollageGridAdapter extends BaseAdapter

{
    private Context context;
    /**
     * Index of the first shown entry: cell p shows items[offset + p], so offset 6 shows entries 6
     * through 11.
     */
    int offset = 0;
    ArrayList<AppInfo> items;

    // Constructor

    public CollageGridAdapter(Context c, ArrayList<AppInfo>items, int offset)
    {
        super();
        this.context = c;
        this.items = items;
        this.offset = offset;
    }

        public int getCount()
        {
            // The count is always six, whatever the list size, so items must hold at least offset
            // + 6 entries; with offset 6 and ten items, cell 4 reads index 10 and ArrayList.get
            // throws IndexOutOfBoundsException.
            return 6;
        }

            public Object getItem(int position)
           {
                return null;
           }

         public long getItemId(int position)
           {
                return 0;
           }

        public View getView(int position, View convertView, ViewGroup parent) {

           LayoutInflater mInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v =convertView;

           // A view is inflated only when there is none to reuse; text and image are set on every
           // call, so a recycled convertView shows the entry of its new position.
           if (v == null) {
                 v = mInflater.inflate(R.layout.grid_single, null);
            }

                TextView t=(TextView)v.findViewById(R.id.grid_text);
                ImageView img = (ImageView)v.findViewById(R.id.grid_image);

                t.setText(items.get(offset + position).name);

                Picasso.with(context).load(items.get(offset + position).getIconUrl()).into(img);

            return v;
        }

}
