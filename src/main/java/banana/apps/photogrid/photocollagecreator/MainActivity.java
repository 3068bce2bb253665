/*
 * Home screen. The start button opens template selection, and back swaps home for the exit screen;
 * BaseActivity's onCreate handles the storage request.
 */
package banana.apps.photogrid.photocollagecreator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.BaseActivity;

/**
 * The home screen. Start opens the template choice; back opens the exit screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SelectActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
        // Finishing home here takes it off the back stack, so leaving the exit screen does not
        // come back to it.
        finish();
    }
}
