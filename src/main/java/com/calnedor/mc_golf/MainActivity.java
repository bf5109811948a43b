/*
 * Bare FragmentActivity that runs only the base onCreate and sets no layout.
 */
package com.calnedor.mc_golf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}
}
