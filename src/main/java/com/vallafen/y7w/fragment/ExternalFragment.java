/*
 * Inflates the pay_external layout and looks up its subject, description and price text views,
 * keeping them in fields; this class only looks them up.
 */
package com.vallafen.y7w.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallafen.y7w.R;

public class ExternalFragment extends Fragment{
	private TextView product_describe,product_subject,product_price;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.pay_external,container,false);
		product_subject=(TextView) view.findViewById(R.id.product_subject);
		product_describe=(TextView) view.findViewById(R.id.product_describe);
		product_price=(TextView) view.findViewById(R.id.product_price);
		return view;
	}
}
