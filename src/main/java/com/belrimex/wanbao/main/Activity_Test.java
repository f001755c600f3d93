/*
 * Shows the start screen layout and adds no behavior of its own.
 */
package com.belrimex.wanbao.main;

import android.os.Bundle;

public class Activity_Test extends Activity_Base {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
	}
}
