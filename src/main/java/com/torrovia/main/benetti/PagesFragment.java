/*
 * A stateless fragment whose view is the fragment_pages layout, inflated without attaching so that
 * the fragment framework adds it to the container.
 */
package com.torrovia.main.benetti;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PagesFragment extends Fragment{

	public PagesFragment() { }
	 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pages, container, false);
    }
}
