/*
 * Shows a list of keyboard font names with a banner ad and an interstitial ad, and offers a
 * share/rate popup from the settings button. onCreate reads the required boolean "fontflg" extra
 * into flag. It then builds the font list and passes it to FontsDataListAdapter. On back, a true
 * flag first launches HomeStartActivity in a new task; any loaded interstitial is then shown
 * before the screen finishes. onPause clears the interstitial's listener.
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

import id.torrotro.xtckeyboard.adapter.FontsDataListAdapter;

import java.util.ArrayList;

public class SelectFontActivity extends Activity{
	ListView fontlist;
	ArrayList<String> fontItemArrayList=null;
	/**
	 * Set from the launching intent's "fontflg" extra; false when the key is absent, in which case
	 * back only finishes this screen.
	 */
	boolean flag=false;
	ImageButton btnBack,btnSetting;
	private InterstitialAd iad;
	String[] arr={"Tell Your Friend","Rate Us"};
	@Override
	protected void onPause() {
	    super.onPause();
	    // Removes any listener from the interstitial while the screen is in the background.
	    if (iad!=null) iad.setAdListener(null);
	}
	@Override
	public void onBackPressed() {
		// When the flag is true, HomeStartActivity is started before finishing, so back leads
		// there rather than to whatever launched this screen; NEW_TASK is added because the
		// application context starts it.
		if(flag){
			Intent flgIntent=new Intent(getApplicationContext(), HomeStartActivity.class);
			flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(flgIntent);
		}
		// The ad shows only if its load has completed; super.onBackPressed runs in both cases.
		if(iad.isLoaded()){
			iad.show();
		}
		super.onBackPressed();
	}
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fontstyle_activity);
		
		// Both ad loads start here and share one AdRequest; the interstitial must be assigned
		// before onBackPressed can run, since that method calls it without a null check.
		iad=new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.admobentry));
		AdRequest adRequest=new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		AdView adView= (AdView)findViewById(R.id.adView);
		adView.loadAd(adRequest);
		        
		
			
		// The launching intent must carry extras, because getExtras returns null when it has none
		// and the next line dereferences the result.
		Bundle b=getIntent().getExtras();
		flag=b.getBoolean("fontflg");
		
		fontlist=(ListView)findViewById(R.id.fontlist);
		// Must run before the adapter is created below, since fontItemArrayList starts as null.
		addFontItems();
		btnBack=(ImageButton)findViewById(R.id.BackButton);
		btnSetting=(ImageButton)findViewById(R.id.btnkeyboardSetting);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onBackPressed();
			}
		});
		btnSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Shares the popup logic with the language screen; the passed context is used only
				// for the package name.
				openPopupMenu(getApplicationContext(),btnSetting);
			}
		});
		// The adapter gets the application context and the list built by addFontItems.
		FontsDataListAdapter fontadp=new FontsDataListAdapter(getApplicationContext(), fontItemArrayList);
		fontlist.setAdapter(fontadp);
	}
	
	private void addFontItems()
	{
		// Replaces the list rather than appending, so repeated calls do not duplicate names; the
		// order below is the order the adapter shows.
		fontItemArrayList=new ArrayList<String>();
		fontItemArrayList.add("Default");
		fontItemArrayList.add("Serif-Regular");
		fontItemArrayList.add("Serif-Bold");
		fontItemArrayList.add("Serif-Italic");
		fontItemArrayList.add("Serif-Bolditalic");
	    fontItemArrayList.add("Pinyon Font");
	    fontItemArrayList.add("Riesling Font");
	    fontItemArrayList.add("Charming Font");
	    fontItemArrayList.add("Gentle Touch Font");
	    fontItemArrayList.add("Typewritter Font");
	    fontItemArrayList.add("AYearWithoutRain Font");
	    fontItemArrayList.add("AA TypeWritter Font");
	    fontItemArrayList.add("Abricos Font");
	    fontItemArrayList.add("Caesar Font");
	    fontItemArrayList.add("King Richard Font");
	    fontItemArrayList.add("Alienoid Flux Font");
	    fontItemArrayList.add("Concrete Shoes Font");
	    fontItemArrayList.add("Maiden Orange Font");
	    fontItemArrayList.add("Marketing Script Font");
	    fontItemArrayList.add("Rechtman Script Font");
	    fontItemArrayList.add("Podkova Font");
	    fontItemArrayList.add("Play Font");
	    fontItemArrayList.add("KG Only Font");
	    fontItemArrayList.add("Monitorica-Rg Font");

	    fontItemArrayList.add("Johanna Italic Font");
	    fontItemArrayList.add("London Font");
	    fontItemArrayList.add("Calligraphia Font");
	    fontItemArrayList.add("SloppyJoes Font");
	    fontItemArrayList.add("MyHandwriting Font");
	    fontItemArrayList.add("rousseau Font");
	    fontItemArrayList.add("Twilight Font");
	    fontItemArrayList.add("Kenny Font");
	   
	    fontItemArrayList.add("Redressed Font");
	}
	
	  /**
	   * Inflates a fresh focusable popup on every call, anchored under imageButton with
	   * dimension-resource offsets, and maps row 0 to sharing and row 1 to rating.
	   */
	  @SuppressLint("NewApi") 
	  	public void openPopupMenu(Context context,ImageButton imageButton){
	    	
	    	
	    	 LayoutInflater layoutInflater
	         = (LayoutInflater) getApplicationContext()
	         .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    View layout = layoutInflater.inflate(R.layout.popup_item_view, null);
	    final ListView ls=(ListView)layout.findViewById(R.id.listView1);
	    ArrayAdapter<String> simpleAdp=new ArrayAdapter<>(getApplicationContext(), R.layout.menu_list_item_view,R.id.textdata,arr);
	    ls.setAdapter(simpleAdp);
		// The empty background drawable lets touches outside the focusable popup close it.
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
						// Sends a plain-text recommendation with this package's store link through
						// a chooser; failures are swallowed and the popup is closed regardless.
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
					// The store app is tried first; ActivityNotFoundException switches to the web
					// listing URL for the same package.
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

}
