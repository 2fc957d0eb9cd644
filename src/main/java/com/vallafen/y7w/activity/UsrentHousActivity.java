/*
 * An activity that runs only the base onCreate and sets no content view.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.os.Bundle;

public class UsrentHousActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
