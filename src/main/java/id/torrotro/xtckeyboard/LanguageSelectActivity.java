/*
 * Shows the keyboard language list screen, with a banner ad and an interstitial ad that may appear
 * when the user leaves with back. onCreate loads the layout and starts both ad requests. It wires
 * the on-screen back button to the system back path and the settings button to a share/rate popup.
 * It seeds the shared AllUtilsValue.langueges collection with three English entries when it is
 * empty, then fills langArrayList and hands it to LanguageDataAdapter. onPause clears the
 * interstitial's listener.
 */
package id.torrotro.xtckeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import id.torrotro.xtckeyboard.adapter.LanguageDataAdapter;

import java.util.ArrayList;

public class LanguageSelectActivity extends Activity{
	
	/**
	 * Display names in list order, filled by addLanguages during onCreate; the adapter is given
	 * this same list object.
	 */
	ArrayList<String> langArrayList=new ArrayList<String>();
	ListView langListView;
	ImageButton btnBack,btnSetting;
	
	private InterstitialAd iad;
	/**
	 * Popup labels; their positions 0 and 1 are the cases in openPopupMenu's item listener, so
	 * reordering them changes which action each label runs.
	 */
	String[] arr={"Tell Your Friend","Rate Us"};
	@Override
	protected void onPause() {
	    super.onPause();
	    // Removes any listener from the interstitial while the screen is not in the foreground.
	    if (iad!=null) iad.setAdListener(null);
	}
	@Override
	public void onBackPressed() {
		// The interstitial appears only if the load started in onCreate has finished; either way
		// super.onBackPressed still runs, so the activity finishes beneath the ad.
		if(iad.isLoaded()){
			iad.show();
		}
	
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_activity);
		
		// The interstitial is requested at creation so it has time to load before back is pressed;
		// the same AdRequest is reused for the banner.
		iad=new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.admobentry));
		AdRequest adRequest=new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		AdView adView= (AdView)findViewById(R.id.adView);
		adView.loadAd(adRequest);
		        
		         
		btnBack=(ImageButton)findViewById(R.id.BackButton);
		 btnSetting=(ImageButton)findViewById(R.id.btnkeyboardSetting);
		 btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the on-screen button gets the same ad check as the
				// hardware key.
				onBackPressed();
				
			}
		});
		 btnSetting.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(),btnSetting);
			}
		});
			// seed the default English layouts when no language is enabled yet
			if(AllUtilsValue.langueges.size()<=0){
				// Each seeded entry ends with a dot and an index, and those indices 0, 1 and 2
				// match the positions of the same three names in langArrayList; setLangAdapter
				// runs only when this seeding happens.
				AllUtilsValue.langueges.add("English.0");
				AllUtilsValue.langueges.add("English(AZERTY).1");
				AllUtilsValue.langueges.add("English(QWERTZ).2");
				AllUtilsValue.setLangAdapter(LanguageSelectActivity.this);
			}
		

		langListView=(ListView)findViewById(R.id.listlang);
		
		// addLanguages appends without clearing, so a second call would duplicate every entry.
		addLanguages();
		
		LanguageDataAdapter adapter=new LanguageDataAdapter(LanguageSelectActivity.this, langArrayList);
		langListView.setAdapter(adapter);
	}

	
	  /**
	   * Builds a new popup on each call, listing arr and anchored below imageButton, offset by the
	   * popup_x and popup_y dimensions. The context parameter supplies only the package name for
	   * the share and store links. Inflation and the adapter use the application context.
	   */
	  @SuppressLint("NewApi") public void openPopupMenu(Context context,ImageButton imageButton){ 
          
	    	 LayoutInflater layoutInflater
	         = (LayoutInflater) getApplicationContext()
	         .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    View layout = layoutInflater.inflate(R.layout.popup_item_view, null);
	    final ListView ls=(ListView)layout.findViewById(R.id.listView1);
	    ArrayAdapter<String> simpleAdp=new ArrayAdapter<>(getApplicationContext(), R.layout.menu_list_item_view,R.id.textdata,arr);
	    ls.setAdapter(simpleAdp);
		// The final true makes the popup focusable; the empty BitmapDrawable background lets a
		// touch outside the window dismiss it.
		final PopupWindow mDropdown = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(imageButton,(int) getResources().getDimension(R.dimen.popup_x),(int) getResources().getDimension(R.dimen.popup_y));
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				switch(pos){
				case 0:
					try{
						// Shares a plain-text recommendation carrying this package's store listing
						// link through a chooser; any exception is swallowed and the popup is
						// dismissed either way.
						Intent i=new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						   String  sAux = "\nLet me recommend you this application\n\n";
						            sAux = sAux + "https://play.google.com/store/apps/details?id=" + context.getPackageName()+" \n\n";
						            i.putExtra(Intent.EXTRA_TEXT, sAux);
						            startActivity(Intent.createChooser(i, "Choose one"));
						 }catch(Exception e){}
					mDropdown.dismiss();
					break;
				case 1:
					// Tries the store app's scheme for this package first; if no activity handles
					// it, ActivityNotFoundException selects the web listing URL instead.
					Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
					    startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
					    startActivity(new Intent(Intent.ACTION_VIEW,
					            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
					}
					mDropdown.dismiss();
					break;
				}
				

			}
		});
		}
	/**
	 * Fixed display order: the adapter sees these positions, and the first three names line up
	 * with the indices seeded in onCreate.
	 */
	public void addLanguages()
	{
		langArrayList.add("English");
		langArrayList.add("English(AZERTY)");
		langArrayList.add("English(QWERTZ)");
		langArrayList.add("Arabic");
		langArrayList.add("Bulgarian");
		langArrayList.add("Catalan");
		langArrayList.add("Croatian");
		langArrayList.add("Czech");
		langArrayList.add("Danish");
		langArrayList.add("Dutch");
		langArrayList.add("Dutch(België)");
		
		langArrayList.add("French");
		
		langArrayList.add("Finnish");
		langArrayList.add("Georgian");
		langArrayList.add("German");
		langArrayList.add("Greek");
		langArrayList.add("Hebrew");
		langArrayList.add("Hindi");
		langArrayList.add("Hungarian");
		langArrayList.add("Indonesian");
		langArrayList.add("Italian");
		langArrayList.add("Japanese");		
		langArrayList.add("Korean");
		langArrayList.add("Korean(한국어)");
		langArrayList.add("Lithuanian");
		langArrayList.add("Malay");
		langArrayList.add("Norwegian");
		langArrayList.add("Persian");
		langArrayList.add("Polish");
		
		
		langArrayList.add("Portuguese");
		langArrayList.add("Romanian");
		langArrayList.add("Russian");
		langArrayList.add("Serbian");
		
		langArrayList.add("Spanish");
		langArrayList.add("Slovak");
		langArrayList.add("Swedish");
		langArrayList.add("Tagalog");
		langArrayList.add("Thai");
		langArrayList.add("Turkish");
		langArrayList.add("Turkish(F key)");
		langArrayList.add("Ukrainian");
		langArrayList.add("Urdu");
		langArrayList.add("Vietnamese");
		langArrayList.add("倉頡");
		langArrayList.add("注音");
		langArrayList.add("速頡");
		
		
	}
	
	
	
}
