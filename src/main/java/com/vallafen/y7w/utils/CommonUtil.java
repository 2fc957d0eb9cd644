/*
 * Starts an activity by its class from any Context, adding FLAG_ACTIVITY_NEW_TASK so the launch
 * also works from contexts that are not activities.
 */
package com.vallafen.y7w.utils;

import android.content.Context;
import android.content.Intent;

public class CommonUtil {
	public static void startActivity(Context context,Class clazz)
	{
		Intent intent=new Intent(context, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
