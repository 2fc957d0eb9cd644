/*
 * Shows the whateca layout and closes when its back row is tapped. The activity registers itself
 * as the row's click listener, so onClick tells taps apart by view id.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.vallafen.y7w.R;

public class What_eca extends Activity implements View.OnClickListener {
    LinearLayout whateca_back_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whateca);
        whateca_back_ll = (LinearLayout) findViewById(R.id.whateca_back_ll);
        whateca_back_ll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.whateca_back_ll:
                // Finishing removes this screen and returns to the activity beneath it in the back
                // stack.
                finish();
                break;
        }
    }
}
