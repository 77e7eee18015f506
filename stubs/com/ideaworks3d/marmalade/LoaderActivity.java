package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the game engine's host activity, which is not rebuilt here: it runs no native game,
 * it only keeps the running activity and sets an empty top-level view as the content.
 */
public class LoaderActivity extends Activity {
	public static LoaderActivity m_Activity;
	public FrameLayout m_TopLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Activity = this;
		m_TopLevel = new FrameLayout(this);
		setContentView(m_TopLevel);
	}
}
