/*
 * Generic click callback that receives the clicked view together with a value tied to it.
 */
package com.vallafen.y7w.view;

import android.view.View;

public interface OnClickCallback<T> {
		void onClick(View v, T t);
}
