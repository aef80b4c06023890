/*
 * Inflates a layout of four image views and makes itself the click listener of each. onClick maps
 * the clicked view to a one-letter section code, stores it in MainActivity's static fields, and
 * starts ShowPdfActivity with request code 500 and a slide transition.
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
 * Page of four image buttons; each picks a page code and opens ShowPdfActivity with it.
 */
public class FourButtonPageFragment extends Fragment implements OnClickListener{
	
	/**
	 * Kept as fields so that onClick can compare the clicked view against them by identity.
	 */
	private ImageView optionViewA;
	private ImageView optionViewB;
	private ImageView optionViewC;
	private ImageView optionViewD;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_three, container, false);
		
		optionViewA = (ImageView) view.findViewById(R.id.img_frag_three_A);
		optionViewB = (ImageView) view.findViewById(R.id.img_frag_three_B);
		optionViewC = (ImageView) view.findViewById(R.id.img_frag_three_C);
		optionViewD = (ImageView) view.findViewById(R.id.img_frag_three_D);
				
		// All four views share this one listener, so onClick tells them apart only by reference.
		optionViewA.setOnClickListener(this);
		optionViewB.setOnClickListener(this);
		optionViewC.setOnClickListener(this);
		optionViewD.setOnClickListener(this);
		

		return view;
	}
	
	@Override
	public void onClick(View v) {
		
		// The chosen code travels through MainActivity's static fields, not intent extras, so they
		// must be set before the launch below. A click on any other view keeps the previous values
		// and still launches.
		if (v == optionViewA) {
			MainActivity.selectedPage = "C";
			MainActivity.pageTitle = "C";
			
		} else if (v == optionViewB) {
			MainActivity.selectedPage = "P";
			MainActivity.pageTitle = "P";
			
		} else if (v == optionViewC) {
			MainActivity.selectedPage = "Q";
			MainActivity.pageTitle = "Q";
			
		} else if (v == optionViewD) {
			MainActivity.selectedPage = "R";
			MainActivity.pageTitle = "R";
		
		}
		 Intent intentPdf = new Intent(getActivity(), ShowPdfActivity.class);
		 // CLEAR_TOP reuses an existing ShowPdfActivity in the task and drops the activities above
		 // it.
		 intentPdf.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 
	     // The fragment's own startActivityForResult routes the reader's result back to this
	     // fragment under request code 500, not to the host activity.
	     startActivityForResult(intentPdf, 500);           
	   // Must follow the start call to apply to this transition.
	   getActivity().overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	
	}


}
