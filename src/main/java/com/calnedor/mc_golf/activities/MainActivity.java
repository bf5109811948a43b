/*
 * Activity that only runs the FragmentActivity onCreate and sets no content of its own.
 */
package com.calnedor.mc_golf.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
