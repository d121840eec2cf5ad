package com.google.android.a.a.a;

import android.widget.ListView;

/**
 * Replacement for the swipe-to-dismiss library's callback: asked whether a row may go, then told
 * which rows went.
 */
public interface f {

	boolean a(int position);

	void a(ListView listView, int[] positions);
}
