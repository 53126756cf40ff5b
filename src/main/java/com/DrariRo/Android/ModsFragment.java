/*
 * Fragment that inflates fragment_mods, finds its root layout, and then runs three render hooks in
 * a fixed order. newInstance is the factory that stores two strings in the argument bundle.
 */
package com.DrariRo.Android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

/** Fragment for displaying mods */
public class ModsFragment extends Fragment {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	
	private String mParam1;
	private String mParam2;
	
	private LinearLayout background_;
	
	/**
	 * Static, so a single list is shared by every instance of this fragment and outlives each
	 * view.
	 */
	private static final ArrayList<HashMap<String, Object>> mods_ = new ArrayList<>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View _view = inflater.inflate(R.layout.fragment_mods, container, false);
		
		// Views are looked up before the hooks run, so the hooks can use background_.
		initialize(savedInstanceState, _view);
		initializeLogic();
		return _view;
	}
	
	public static ModsFragment newInstance(String param1, String param2) {
		ModsFragment fragment = new ModsFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}
	
	private void initialize(Bundle _savedInstanceState, View _v) {
		background_ = _v.findViewById(R.id.background_);
	}
	
	private void initializeLogic() {
		_UI_Render();
		_UI_Render2();
		_UI_Render3();
	}
	
	/**
	 * All three hooks have empty bodies, so initializeLogic has no visible effect.
	 */
	public void _UI_Render() {
	
	}
	
	public void _UI_Render2() {
	
	}
	
	public void _UI_Render3() {
	
	}
	
	
}
