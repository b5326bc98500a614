/*
 * Uses AbstractSpinerAdapter with String items, passing the context straight to its constructor.
 */
package com.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
