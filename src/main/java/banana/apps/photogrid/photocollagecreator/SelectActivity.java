/*
 * Shows a grid of the numbers 1 to 48, one per collage template. A tap stores the chosen number in
 * the static selectedIndex and opens secondActivity, which reads it. The value must be set before
 * that activity starts.
 */
package banana.apps.photogrid.photocollagecreator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * The template choice: a grid of the 48 collage templates, numbered from 1; secondActivity reads
 * the chosen number from selectedIndex.
 */
public class SelectActivity extends Activity {

    public static int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // Cells hold one-based template numbers: index 0 shows 1 and index 47 shows 48.
        Integer[] numbers = new Integer[48];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = i + 1;
        }
        GridView templates = (GridView) findViewById(R.id.templates);
        templates.setAdapter(new ArrayAdapter<Integer>(this,
                android.R.layout.simple_list_item_1, numbers));
        templates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before startActivity so the next screen sees it; grid position 27 becomes
                // template 28.
                selectedIndex = position + 1;
                startActivity(new Intent(SelectActivity.this, secondActivity.class));
            }
        });
    }
}
