/*
 * Shows a page of five image buttons and, on a tap, records which one was chosen and opens the PDF
 * screen. onCreateView inflates the layout and registers this fragment as the click listener for
 * all five images. onClick then writes a letter code into two static fields of MainActivity before
 * starting ShowPdfActivity, so the choice is already in shared static state when that activity
 * starts.
 */
package com.solrofen.dalailkhairat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Same pattern as the four-button page, with five image buttons over fragment_two.
 */
public class FiveButtonPageFragment extends Fragment implements OnClickListener{
	
	/**
	 * Kept as fields so onClick can tell the tapped view apart by reference.
	 */
	private ImageView optionViewA;
	private ImageView optionViewB;
	private ImageView optionViewC;
	private ImageView optionViewD;
	private ImageView optionViewE;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_two, container, false);
		
		optionViewA = (ImageView) view.findViewById(R.id.img_frag_two_A);
		optionViewB = (ImageView) view.findViewById(R.id.img_frag_two_B);
		optionViewC = (ImageView) view.findViewById(R.id.img_frag_two_C);
		optionViewD = (ImageView) view.findViewById(R.id.img_frag_two_D);
		optionViewE = (ImageView) view.findViewById(R.id.img_frag_two_E);
		
		optionViewA.setOnClickListener(this);
		optionViewB.setOnClickListener(this);
		optionViewC.setOnClickListener(this);
		optionViewD.setOnClickListener(this);
		optionViewE.setOnClickListener(this);
		

		return view;
	}
	
	@Override
	public void onClick(View v) {
		
		// A view that matches none of the five leaves both fields at their previous values, and
		// the PDF screen still opens below.
		if (v == optionViewA) {
			MainActivity.selectedPage = "C";
			MainActivity.pageTitle = "C";
			
		} else if (v == optionViewB) {
			MainActivity.selectedPage = "K";
			MainActivity.pageTitle = "K";
			
		} else if (v == optionViewC) {
			MainActivity.selectedPage = "L";
			MainActivity.pageTitle = "L";
			
		} else if (v == optionViewD) {
			MainActivity.selectedPage = "M";
			MainActivity.pageTitle = "M";
		
		} else if (v == optionViewE) {
			MainActivity.selectedPage = "N";
			MainActivity.pageTitle = "N";
		
		}
		 Intent intentPdf = new Intent(getActivity(), ShowPdfActivity.class);
		 // If a ShowPdfActivity is already in the task, the activities above it are cleared
		 // instead of a further copy being stacked on top.
		 intentPdf.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 
	     startActivityForResult(intentPdf, 500);           
	   // Called right after starting the activity so these enter and exit animations apply to this
	   // transition.
	   getActivity().overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	
	}


}
