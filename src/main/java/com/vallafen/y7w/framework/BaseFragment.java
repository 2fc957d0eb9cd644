/*
 * Abstract support-library fragment base whose onCreate only passes the saved state on to the
 * superclass.
 */
package com.vallafen.y7w.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
