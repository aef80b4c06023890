/*
 * Shows nine image tiles and opens ShowPdfActivity for whichever tile is tapped. Before starting
 * that activity, the tap writes a letter "A" to "I" into MainActivity's static selectedPage and
 * pageTitle fields. The intent carries no extras, so the choice reaches the rest of the program
 * only through that shared static state.
 */
package com.solrofen.dalailkhairat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class AlphabetFragment extends Fragment implements View.OnClickListener{

	/**
	 * Set in onCreateView; onClick identifies the tapped tile by comparing the clicked view to
	 * these references.
	 */
	private ImageView imageA, imageB, imageC, imageD, imageE, imageF, imageG , imageH, imageI ;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment system adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_one, container, false);

		imageA = (ImageView)v.findViewById(R.id.img_frag_one_A);
		imageB = (ImageView)v.findViewById(R.id.img_frag_one_B);
		imageC = (ImageView)v.findViewById(R.id.img_frag_one_C);
		imageD = (ImageView)v.findViewById(R.id.img_frag_one_D);
		imageE = (ImageView)v.findViewById(R.id.img_frag_one_E);
		imageF = (ImageView)v.findViewById(R.id.img_frag_one_F);
		imageG = (ImageView)v.findViewById(R.id.img_frag_one_G);
		imageH = (ImageView)v.findViewById(R.id.img_frag_one_H);
		imageI = (ImageView)v.findViewById(R.id.img_frag_one_I);

		// This fragment is the one listener for all nine tiles, so onClick must work out which
		// tile fired.
		imageA.setOnClickListener(this);
		imageB.setOnClickListener(this);
		imageC.setOnClickListener(this);
		imageD.setOnClickListener(this);
		imageE.setOnClickListener(this);
		imageF.setOnClickListener(this);
		imageG.setOnClickListener(this);
		imageH.setOnClickListener(this);
		imageI.setOnClickListener(this);
		
		return v;
	}
	
	@Override
	public void onClick(View v) {	

		// A view that matches no tile leaves the previous selectedPage and pageTitle in place, yet
		// the activity below still starts.
		if(v == imageA){
			MainActivity.selectedPage = "A";
			MainActivity.pageTitle = MainActivity.selectedPage;
		}
		
		else if(v == imageB){
			MainActivity.selectedPage = "B";
			MainActivity.pageTitle = MainActivity.selectedPage;
		}
		else if(v == imageC){
			MainActivity.selectedPage = "C";
			MainActivity.pageTitle = MainActivity.selectedPage;
		}
		else if(v == imageD){
			MainActivity.selectedPage = "D";
			MainActivity.pageTitle = MainActivity.selectedPage;
		}
		else if(v == imageE){
			MainActivity.selectedPage = "E";
			MainActivity.pageTitle = MainActivity.selectedPage;
		}
		else if(v == imageF){
			MainActivity.selectedPage = "F";
			MainActivity.pageTitle = MainActivity.selectedPage;
		}
		else if(v == imageG){
			MainActivity.selectedPage = "G";
			MainActivity.pageTitle = MainActivity.selectedPage;
		}
		else if(v == imageH){
			MainActivity.selectedPage = "H";
			MainActivity.pageTitle = MainActivity.selectedPage;
		}
		else if(v == imageI){
			MainActivity.selectedPage = "I";
			MainActivity.pageTitle = MainActivity.selectedPage;
		}
		// Runs after any branch. FLAG_ACTIVITY_CLEAR_TOP reuses an existing ShowPdfActivity in the
		// task and finishes any activities above it.
		Intent intentQuran = new Intent( getActivity(), ShowPdfActivity.class);
		intentQuran.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intentQuran, 500);
		// Called right after the start so this transition uses the custom enter and exit
		// animations.
		getActivity().overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);

	}	
}
