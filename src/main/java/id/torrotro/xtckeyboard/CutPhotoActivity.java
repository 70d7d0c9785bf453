/*
 * Lets the user position a chosen photo behind a keyboard-shaped window and saves the framed part
 * as the keyboard background image. onCreate decodes the temporary file from SelectImageActivity
 * and calls setupBoard. setupBoard builds the container's background with a transparent, outlined
 * band of keyboard height cut through its vertical centre, and stores that band in rect. The touch
 * listener drags, pinch-zooms and rotates the photo by rebuilding the shared matrix. On save, the
 * ImageView's drawing cache is cropped to rect and written as PNG on a background task. When the
 * task finishes, it deletes the temporary file, records the photo as set, schedules a daily
 * repeating notification alarm and finishes the activity.
 */
package id.torrotro.xtckeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gc.materialdesign.widgets.ProgressDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class CutPhotoActivity extends Activity implements OnClickListener {

	ImageView ivBackground;
	/**
	 * rect is the crop band computed by setupBoard and reused by onClick, so setupBoard must run
	 * before a save.
	 */
	RectF rect ,rect1, rect2;
	LinearLayout rlContentLayout;
	float startRot = 0f;
	/**
	 * Holds both finger positions from the second pointer going down; rotation is applied only
	 * while it is non-null.
	 */
	float[] lastEvent = null;
	/**
	 * Finger spacing when the second pointer went down; each move scales by newDist / oldDist.
	 */
	float oldDist = 1f;
	float newRot = 0f;
	Matrix matrix = new Matrix();
	/**
	 * Snapshot of matrix at the start of a gesture; every move rebuilds matrix from it, so offsets
	 * are measured from the gesture start and not added up across events.
	 */
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * The gesture states only need to be distinct from one another; a gesture starts as a drag.
	 */
	int NONE = 5, DRAG = 6, ZOOM = 7, mode = DRAG;
	ImageButton btnSetting;
	/**
	 * Chooses which PNG doInBackground writes and whether onPostExecute sets isPhotoSet.
	 */
	boolean isPotraitImage = true;
	private InterstitialAd iad;

	public void onBackPressed() {

		// Shows the interstitial only if it has loaded, and goes back in either case.
		if (iad.isLoaded()) {

			iad.show();

		}

		super.onBackPressed();

	}

	@Override
	protected void onPause() {

		super.onPause();

		if (iad != null) {

			// Drops the ad listener while paused so no ad callback is delivered to a paused
			// activity.
			iad.setAdListener(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.photo_crop_activity);

		iad = new InterstitialAd(this);

		iad.setAdUnitId(getString(R.string.admobentry));

		AdRequest adRequest = new AdRequest.Builder().build();

		iad.loadAd(adRequest);

		// decodeFile returns null when the file cannot be decoded, which leaves the ImageView
		// empty.
		Bitmap imageBitmap = BitmapFactory.decodeFile(
				SelectImageActivity.mFileTemp.getAbsolutePath()  );
	
		ivBackground = (ImageView) findViewById(R.id.imageView1);
		btnBack = (ImageButton) findViewById(R.id.BackButton);
		// Expects the launching intent to carry extras; getBoolean defaults to false when "flg" is
		// absent, which selects portrait.
		boolean isLandscape = getIntent().getExtras().getBoolean("flg");
 
		if (isLandscape) {
			isPotraitImage = false;
			setupBoard(3);
			 
		} else {
			isPotraitImage = true;
			setupBoard(2);
		}
		btnSetting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				onBackPressed();
			}
		});
		btnSetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				openPopupMenu(getApplicationContext(),btnSetting);
			}
		});
		ivBackground.setImageBitmap(imageBitmap);
		// Touches on the photo drive the drag, zoom and rotate matrix below.
		ivBackground.setOnTouchListener(touch);
		 
		ImageButton save = (ImageButton) findViewById(R.id.save_btn);
		save.setOnClickListener(this);
		ImageButton cancle = (ImageButton) findViewById(R.id.cancle_btn);
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				finish();
			}
		});
	
	}
	
	
	// 2 selects the portrait keyboard height, any other value the landscape one
	private void setupBoard(int orientation) { 
		// Height of the transparent band, read from the portrait or landscape keyboard dimension.
		int boardHeight = 0;
		if(orientation==2){
			//portrait
			boardHeight=(int)getResources().getDimension(R.dimen.keyboard_height);
			
		}else{ 
			//landscape
			boardHeight=(int)getResources().getDimension(R.dimen.land_keyboard_height);
		}
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        Bitmap offscreenBitmap = null;
        rect = null;
        // Uses the stored AllUtilsValue size when both values are positive and falls back to the
        // screen size if that allocation throws. For example, with h = 1920 and boardHeight = 600,
        // rect runs from y = 660 to y = 1260 across the full width.
        if(AllUtilsValue.w > 0 && AllUtilsValue.h >0){ 
        	try {
    			offscreenBitmap =  Bitmap.createBitmap(AllUtilsValue.w, AllUtilsValue.h, Bitmap.Config.ARGB_8888); 
    			rect = new RectF(0,AllUtilsValue.h/2-(boardHeight/2),AllUtilsValue.w, AllUtilsValue.h/2+(boardHeight/2)); 
    		} catch (Exception e) {
    			offscreenBitmap =  Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888); 
    			rect = new RectF(0,screenHeight/2-(boardHeight/2),screenWidth, screenHeight/2+(boardHeight/2)); 
    		}
        }else{
        	offscreenBitmap =  Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
	        rect = new RectF(0,screenHeight/2-(boardHeight/2),screenWidth, screenHeight/2+(boardHeight/2));
        }
        
        Canvas offscreenCanvas = new Canvas(offscreenBitmap); 
        offscreenCanvas.drawBitmap(
                Bitmap.createScaledBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.main_bg)), screenWidth, screenHeight, false), 0, 0, null); 
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // CLEAR mode erases the pixels under rect to full transparency instead of painting them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        offscreenCanvas.drawRect(rect, paint);
        offscreenCanvas.drawRoundRect(rect, 3, 3, paint);
        // Removing the xfermode before the stroke makes the 3px black outline paint normally
        // around the cleared band.
        paint.setXfermode(null); 
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);
        offscreenCanvas.drawRect(rect, paint);
        
        rlContentLayout = (LinearLayout) findViewById(R.id.rl_content);
        rlContentLayout.setBackgroundDrawable(new BitmapDrawable(offscreenBitmap)); 
	}
	 
	  public OnTouchListener touch = new OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		        ImageView view = (ImageView) v;
		         
		        // Masking removes the pointer index bits, so ACTION_POINTER_DOWN and
		        // ACTION_POINTER_UP match for any finger.
		        switch (event.getAction() & MotionEvent.ACTION_MASK) {
		        case MotionEvent.ACTION_DOWN:
		            // A new gesture snapshots the current transform and the touch point that drag
		            // offsets are measured from.
		            savedMatrix.set(matrix);
		            start.set(event.getX(), event.getY());
		            mode = DRAG;
		            lastEvent = null;
		            break;
		        case MotionEvent.ACTION_POINTER_DOWN:
		            // The second finger switches to zoom and records the spacing, midpoint and
		            // angle that the later moves compare against.
		            oldDist = spacing(event);
		            savedMatrix.set(matrix);
		            midPoint(mid, event);
		            mode = ZOOM;
		            lastEvent = new float[4];
		            lastEvent[0] = event.getX(0);
		            lastEvent[1] = event.getX(1);
		            lastEvent[2] = event.getY(0);
		            lastEvent[3] = event.getY(1);
		            startRot=rotation(event);
		            break; 
		        case MotionEvent.ACTION_UP:
		        case MotionEvent.ACTION_POINTER_UP:
		            // Lifting any finger ends the gesture, so the remaining finger does not drag
		            // until a fresh ACTION_DOWN.
		            mode = NONE;
		            lastEvent = null;
		            break;
		        case MotionEvent.ACTION_MOVE:
		            if (mode == DRAG) {
		                matrix.set(savedMatrix);
		                matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); // create the transformation in the matrix  of points
		            }
		            else if (mode == ZOOM) { 
		                if (event.getPointerCount() == 2) {
		                    float newDist = spacing(event);
		                    matrix.set(savedMatrix);
		                    // Skips scaling when the fingers are 10px or less apart. For example,
		                    // oldDist 200 and newDist 300 give scale 1.5 around the first
		                    // midpoint.
		                    if (newDist > 10f) {
		                        float scale = newDist / oldDist; 
		                            matrix.postScale(scale, scale, mid.x, mid.y);// scale = The value to scale x and y both
		                    }
		                    if (lastEvent != null) {
		                        newRot = rotation(event);
		                        // The angle change since the second finger went down rotates the
		                        // image about the view's centre, not about the finger midpoint.
		                        float r = newRot - startRot;
		                        matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2); // rotate the matrix of points as per angle
		                    }
		                }
		            }
		            break;
		        }
		        // setImageMatrix only has a visible effect while the ImageView uses
		        // ScaleType.MATRIX.
		        view.setImageMatrix(matrix);
		        return true;
		    }
		};
		 
	
	  /**
	   * Distance between the first two pointers; for example, (0,0) and (30,40) give 50.
	   */
	  public static float spacing(MotionEvent event) {
		    float x = event.getX(0) - event.getX(1);
		    float y = event.getY(0) - event.getY(1);
		    return FloatMath.sqrt(x * x + y * y);
		}
	 
	  public static void midPoint(PointF point, MotionEvent event) {
		    float x = event.getX(0) + event.getX(1);
		    float y = event.getY(0) + event.getY(1);
		    point.set(x / 2, y / 2);
		}
	  
	  /**
	   * Angle in degrees of the line from pointer 1 to pointer 0; for example, dx = 10 and dy = 10
	   * give 45.
	   */
	  public static float rotation(MotionEvent event) {
		    double delta_x = (event.getX(0) - event.getX(1));
		    double delta_y = (event.getY(0) - event.getY(1));
		    double radians = Math.atan2(delta_y, delta_x);
		   
		    return (float) Math.toDegrees(radians);
		}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.save_btn:
			// The drawing cache captures the photo as currently transformed; the bitmap is taken
			// before the cache is turned off again.
			ivBackground.setDrawingCacheEnabled(true);

			Bitmap bitmap = ivBackground.getDrawingCache();
			Bitmap bg = Bitmap.createBitmap(bitmap);

			ivBackground.setDrawingCacheEnabled(false);
			// Crops using rect, which is in setupBoard's bitmap coordinates, and trims 18dp off
			// the bottom. For example, at density 3 a 600px band gives 546px. createBitmap throws
			// if the region runs past the cached bitmap.
			Bitmap bmp = Bitmap.createBitmap(bg, (int) rect.left,
					(int)    rect.top,
					(int) (rect.right - rect.left),
					(int) (rect.bottom - rect.top)-AllUtilsValue.pxFromDp(getApplicationContext(), 18));
			 
			saveImage save = new saveImage(bmp);
			// On newer platforms, runs on the thread pool instead of the default serial executor.
			if (AllUtilsValue.isUpHoneycomb) {

				save.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {

				save.execute();

			}
						
			if(  iad.isLoaded()){

				iad.show();


			}
			break;

		default:
			break;
		}

		
	}
	
	class saveImage extends AsyncTask<Void, Void, Void> {
		Bitmap bmp;
		ProgressDialog pd;
		public saveImage(Bitmap bmp) { 
			this.bmp=bmp;
		}
		protected void onPreExecute() {
			// A non-cancelable dialog keeps the user from leaving while the file is written.
			pd = new ProgressDialog(CutPhotoActivity.this, "Saving...",getResources().getColor(R.color.primary_progress_color));
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		};
		

		@Override
		protected Void doInBackground(Void... params) { 
			// The portrait and landscape images are stored under fixed names in internal storage
			// and overwrite any earlier save.
			File file = new File(getFilesDir().getAbsolutePath()+"/keyboard_image.png");
			File file1= new File(getFilesDir().getAbsolutePath()+"/keyboard_image_land.png");
		  try {
			  if(isPotraitImage){
				  AllUtilsValue.savePng(bmp, file);
				  
				  //Save landscape image first time
				  if(!AllUtilsValue.isPhotoSet){
					  try {
						if(AllUtilsValue.h!=0)
							bmp=Bitmap.createScaledBitmap(bmp, AllUtilsValue.h, bmp.getHeight(), false);
					} catch (Exception e) { 
					}
					AllUtilsValue.savePng(bmp, file1);
				 }
			  }else{//Save as landscape
		
				  try {
					  // A zero height skips the stretch, so the crop is saved at its cropped size.
					  if(AllUtilsValue.h!=0)
						  bmp=Bitmap.createScaledBitmap(bmp, AllUtilsValue.h, bmp.getHeight(), false);
				   }  catch (Exception e) { 
				   }
				  
				  
				  AllUtilsValue.savePng(bmp, file1);
			  }
		  } catch (IOException e) { }
			
			
			return null;
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) { 

			// The temporary source image is deleted once the save task has finished.
			if (SelectImageActivity.mFileTemp.exists()) {
				SelectImageActivity.mFileTemp.delete();
			}
			
			
			if(isPotraitImage){
				AllUtilsValue.isPhotoSet = true;
			}

			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor edit = prefs.edit();

		 

			Intent notificationIntent = new Intent(getApplicationContext(),
					ShowSendNotification.class);
			// FLAG_CANCEL_CURRENT together with am.cancel replaces any earlier alarm, so repeated
			// saves leave only one schedule.
			PendingIntent contentIntent = PendingIntent.getService(
					getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(contentIntent);

			Calendar calendar = Calendar.getInstance();
			// Starts seven days ahead; the fields set below then move it to a fixed clock time on
			// that day.
			calendar.setTimeInMillis(System.currentTimeMillis()
					+ AllUtilsValue.sevendayMillisecond);
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());

			calendar.set(Calendar.HOUR_OF_DAY, AllUtilsValue.HourNotification);
			calendar.set(Calendar.MINUTE, AllUtilsValue.MinuteNotification);
			calendar.set(Calendar.SECOND, AllUtilsValue.SecondNotification);

			// From that first trigger, the notification service is started again every day.
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, contentIntent);
			edit.putBoolean("isPhotoSet", true);
			// apply writes asynchronously where available; older platforms fall back to the
			// blocking commit.
			if (AllUtilsValue.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();

			}
			pd.dismiss();
			// Reports success to the caller and closes the editor.
			setResult(RESULT_OK);
			finish();
			super.onPostExecute(result);
		}
	}

	/**
	 * The order of these entries must match the cases in onItemClick: 0 shares, 1 rates.
	 */
	String[] arr = { "Tell Your Friend", "Rate Us"};
	ImageButton btnBack;
	
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context,ImageButton btnSetting)
	{
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
	    View popupView = layoutInflater.inflate(R.layout.popup_item_view, null);
		ListView listView=(ListView)popupView.findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.menu_list_item_view,R.id.textdata, arr));
	    // Focusable popup; setting a background drawable lets touches outside dismiss it.
	    final PopupWindow mDropdown = new PopupWindow(popupView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
	    mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btnSetting, (int)getResources().getDimension(R.dimen.popup_x), (int)getResources().getDimension(R.dimen.popup_y));
		listView.setOnItemClickListener(new OnItemClickListener() {

		
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				
				switch (pos) {
				
					case 0:
						try {
							// Shares a store link built from this package name through a chooser;
							// any failure is swallowed.
							Intent i = new Intent(Intent.ACTION_SEND);
							i.setType("text/plain");
							i.putExtra(Intent.EXTRA_SUBJECT, CutPhotoActivity.this.getResources().getString(R.string.app_name));
							String sAux = "\nLet me recommend you this application\n\n";
							sAux = sAux + "https://play.google.com/store/apps/details?id="+context.getPackageName()+" \n\n";
							i.putExtra(Intent.EXTRA_TEXT, sAux);
							CutPhotoActivity.this. startActivity(Intent.createChooser(i, "Choose one"));
						} catch(Exception e) {
						
						}
						
						mDropdown.dismiss();
						break;
						
					case 1:
						
						// Tries the market app first and opens the web store page if no activity
						// handles the market link.
						Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try {
							CutPhotoActivity.this.startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
						}
						mDropdown.dismiss();
						break;
					 
					default:
						break;					
				}				
				
			}

		
		});
		
	}

	
}
