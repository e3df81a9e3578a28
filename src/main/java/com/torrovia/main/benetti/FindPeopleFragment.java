/*
 * Fragment whose view is only the inflated find-people layout, attached later by the container
 * rather than at inflation.
 */
package com.torrovia.main.benetti;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FindPeopleFragment extends Fragment {
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewEspositori = inflater.inflate(R.layout.fragment_find_people, container, false);
		return viewEspositori;
	}
}
