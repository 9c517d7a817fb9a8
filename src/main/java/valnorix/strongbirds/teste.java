/*
 * Plain screen that only shows the activity_teste layout and adds no behaviour of its own.
 */
package valnorix.strongbirds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class teste extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teste);
    }

}
