/*
 * Lets the user pick a keyboard background photo from the camera or the gallery and previews it,
 * under the chosen theme overlay, in portrait or landscape. onCreate builds the preview from the
 * saved PNGs in the app's files directory and the stored theme index. selectPhoto starts a camera
 * or gallery intent; onActivityResult downscales the picture into the shared temp file mFileTemp
 * and starts CutPhotoActivity with the current orientation flag, and when that returns the preview
 * is reloaded. onDestroy reschedules a daily notification alarm when the screen was opened from a
 * notification.
 */
package id.torrotro.xtckeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gc.materialdesign.utils.OnOperItemClickL;
import com.gc.materialdesign.views.NormalListDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class SelectImageActivity extends Activity implements OnClickListener{
	
	ImageView ivTheme,ivImage,ivKB;
	SharedPreferences prefs=null;
	SharedPreferences.Editor edit;
	boolean tmpflg=false;
	/**
	 * Camera output and gallery copies are both written to this one file name, so later steps read
	 * a single path whatever the source was.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	public static final int RESULT_FROM_CAMERA=99;
	public static final int RESULT_FROM_GALLERY=98;
	/**
	 * Set in onCreate to the external storage root when it is mounted, otherwise to the app's
	 * private files directory; each photo result overwrites it before CutPhotoActivity starts.
	 */
	public static File mFileTemp;
	/**
	 * True only when the starting intent carried the "NotificationFlg" extra set to true; it
	 * decides whether onDestroy reschedules the alarm.
	 */
	boolean isNotificationFlag;
	String []fileNames;
	private InterstitialAd iad;
	RelativeLayout keyboardPreview;
	ImageButton BtnSetting;
	/**
	 * Holds the live instance from onCreate until onDestroy clears it.
	 */
	public static Activity act;
	
	 @Override
	  protected void onPause() {
	        super.onPause();
	        // Detaches the interstitial listener while the screen is not in front.
	        if (iad != null) {
	            iad.setAdListener(null);
	        }
	    }
	    
	  @Override
	  public void onBackPressed() {
		  // Shows the interstitial if one has loaded, then lets normal back handling finish the
		  // activity.
		  if(iad.isLoaded()) iad.show();
		super.onBackPressed();
	}
    
	@SuppressLint("NewApi")
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_choose_image);
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.admobentry));
		AdRequest adRequest = new AdRequest.Builder().build();
	    iad.loadAd(adRequest);
	    AdView adView = (AdView) this.findViewById(R.id.adView);
	    adView.loadAd(adRequest);
	    
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit=prefs.edit();
		try {
			// getExtras() returns null when the activity starts without extras, and the catch
			// turns that case into false.
			isNotificationFlag = getIntent().getExtras().getBoolean("NotificationFlg");
		} catch (Exception e) {
			isNotificationFlag=false;
		}
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);  
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);  
		}		
		keyboardPreview=(RelativeLayout)findViewById(R.id.keyboardPreview);
		// Portrait height comes from keyboard_height; setOrientationPreview swaps in
		// land_keyboard_height for landscape.
		param= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.keyboard_height));
		keyboardPreview.setLayoutParams(param);
		ivImage=(ImageView)findViewById(R.id.iv_image);
		// flag starts false on a new instance, so the portrait image is the one loaded here.
		if(!flag)
		ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image.png"));
		else
		ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image_land.png"));
		ivKB=(ImageView)findViewById(R.id.iv_keyboard);
		// theme_no indexes res, which has nine entries, so the stored value must lie in 0 to 8; it
		// defaults to 0.
		ivKB.setBackgroundResource(res[prefs.getInt("theme_no", 0)]);
		
		final ImageButton potrait=(ImageButton)findViewById(R.id.potraitButton);
		final ImageButton landscape=(ImageButton)findViewById(R.id.landscapeButton);
		ImageButton backButton = (ImageButton)findViewById(R.id.BackButton);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		potrait.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each orientation button disables itself and enables the other, so only the
				// button not selected responds to taps.
				flag = false;
				setOrientationPreview(flag);
				potrait.setBackgroundResource(R.drawable.port_presed);
				landscape.setBackgroundResource(R.drawable.landscape_unpresed);
				
				potrait.setClickable(false);
				landscape.setClickable(true);		
			}
		});
		landscape.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flag = true;
				setOrientationPreview(flag);
				potrait.setBackgroundResource(R.drawable.port_unpresed);
				landscape.setBackgroundResource(R.drawable.landscape_presed);
				
				potrait.setClickable(true);
				landscape.setClickable(false);
			}
		});
		
		ImageButton chooseIMage = (ImageButton) findViewById(R.id.choose_image);
		chooseIMage.setOnClickListener(this);
		
		BtnSetting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		BtnSetting.setOnClickListener(this);
		
	}

	private void selectPhoto() {
	
		final NormalListDialog dialog;
		// Clicks are matched by label text below, so these strings must stay identical to the ones
		// compared there.
		final String[] items = new String[] { "Take Photo",
				"Choose from Gallery", "Cancel" };
		dialog = new NormalListDialog(this, items);
		dialog.title("Select Photo!").titleBgColor(getResources().getColor(R.color.primary_progress_color)).showAnim("a").dismissAnim("b").show();
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		
		dialog.setOnOperItemClickL(new OnOperItemClickL(){
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					if (items[position].equals("Take Photo")) {
						
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);				
						// EXTRA_OUTPUT makes the camera write the full image into mFileTemp, which
						// the RESULT_FROM_CAMERA branch then reads.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(mFileTemp));
						startActivityForResult(intent, RESULT_FROM_CAMERA);
						dialog.dismiss();
					} else if (items[position].equals("Choose from Gallery")) {
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						photoPickerIntent.setType("image/*");
						startActivityForResult(photoPickerIntent,RESULT_FROM_GALLERY);
						dialog.dismiss();
					} else if (items[position].equals("Cancel")) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					// Any failure to start the camera or gallery, for example when no app handles
					// the intent, ends here as a toast.
					Toast.makeText(getApplicationContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// The interstitial is shown right after the dialog is opened, if one has loaded.
		if(iad.isLoaded()) iad.show();
	}
	
	RelativeLayout.LayoutParams param;
	/**
	 * false means portrait and true means landscape; it picks the preview size and image and is
	 * passed on to CutPhotoActivity as "flg".
	 */
	boolean flag=false;
	/**
	 * Popup menu labels; their positions 0 and 1 are the cases handled in openPopupMenu.
	 */
	String[] arr = { "Tell Your Friend", "Rate Us" };
	
	/**
	 * Resizes the preview to the keyboard height for the orientation and loads the matching saved
	 * image; if that PNG cannot be decoded, decodeFile returns null and the image view is left
	 * empty.
	 */
	private void setOrientationPreview(boolean flg) {
		if(!flg)
		{
				
			param= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.keyboard_height));
			keyboardPreview.setLayoutParams(param);
			ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()+"/keyboard_image.png"));
		}
		else
		{
			param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.land_keyboard_height));
            keyboardPreview.setLayoutParams(param);
            ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()+"/keyboard_image_land.png"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result from any request leaves the screen unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RESULT_FROM_GALLERY:
				Uri selectedImageUri=data.getData();
				try{
					BitmapFactory.Options opts=new BitmapFactory.Options();
					// First pass reads only the image size; the second decodes with inSampleSize,
					// so a 4000x3000 photo with inSampleSize 4 is decoded at 1000x750.
					opts.inJustDecodeBounds=true;
					InputStream in = getContentResolver().openInputStream(selectedImageUri);
					BitmapFactory.decodeStream(in, null, opts);
					in.close();
					
					// The sample size is worked out by AllUtilsValue.calculateInSampleSize with
					// AllUtilsValue.w and AllUtilsValue.h minus 100 as the bounds.
					opts.inSampleSize=AllUtilsValue.calculateInSampleSize(opts, AllUtilsValue.w,AllUtilsValue.h-100);
					opts.inJustDecodeBounds=false;
					in = getContentResolver().openInputStream(selectedImageUri);
					Bitmap selectedImage = BitmapFactory.decodeStream(in, null, opts);
					in.close();
					// Re-encodes the picked image as JPEG at quality 100 into mFileTemp, so camera
					// and gallery results end up in the same file.
					FileOutputStream fos=new FileOutputStream(mFileTemp);
					try {
						selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						fos.close();
					}
				}catch (Exception e) {
					e.printStackTrace();
					// On any failure it returns before CutPhotoActivity is started.
					return;
				}
				Intent newIntent = new Intent(this,CutPhotoActivity.class);
				newIntent.putExtra("flg", flag);
				// Request code 7 is not one of the two photo codes, so the cropping result falls
				// into the default branch below.
				startActivityForResult(newIntent,7);
				break;
			case RESULT_FROM_CAMERA:
				
				Bitmap selectedImage;
				try {
					BitmapFactory.Options opts=new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					// The camera file goes through the same bounds-then-sample decode as the
					// gallery image.
					BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), opts);
					opts.inSampleSize=AllUtilsValue.calculateInSampleSize(opts, AllUtilsValue.w,AllUtilsValue.h-100);
					opts.inJustDecodeBounds=false;
					selectedImage = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(),opts);	
				    // The EXIF rotation is applied to the pixels before the file is rewritten; a
				    // null return here makes compress throw, and the catch then returns.
				    selectedImage = adjustImageOrientation(mFileTemp,selectedImage);
					FileOutputStream fos=new FileOutputStream(mFileTemp);
					try {
						selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				Intent newIntent1 = new Intent(this,CutPhotoActivity.class);
				newIntent1.putExtra("flg", flag);
				startActivityForResult(newIntent1,7);
				break;
			// Reached by the cropping result and any other successful request; it reloads the
			// saved image for the current orientation and the stored theme.
			default :
				if(!flag)
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image.png"));
				else
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image_land.png"));
				
				ivKB.setBackgroundResource(res[prefs.getInt("theme_no", 0)]);
				
				break;
			}
		}
	}
	
	
	/**
	 * Reads the EXIF orientation tag from the file and maps ROTATE_90, ROTATE_180 and ROTATE_270
	 * to degrees; any other value, flips included, leaves the image unrotated. A 4000x3000 bitmap
	 * tagged ROTATE_90 comes back as 3000x4000. The result is a mutable ARGB_8888 copy, or null
	 * when the EXIF data cannot be read.
	 */
	public static Bitmap adjustImageOrientation(File f, Bitmap image) {
	    Bitmap rotated_b = null;
	    try {
	        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
	        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

	        int rotate = 0;
	        switch (exifOrientation) {
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            rotate = 90;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_180:
	            rotate = 180;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_270:
	            rotate = 270;
	            break;
	        default:
	            break;
	        }
	        if (rotate != 0) {
	            // Getting width & height of the given image.
	            int w = image.getWidth();
	            int h = image.getHeight();
	            // Setting pre rotate
	            Matrix mtx = new Matrix();
	            mtx.preRotate(rotate);
	            // Rotating Bitmap
	            image = Bitmap.createBitmap(image, 0, 0, w, h, mtx, false);
	        }           
	    } catch (IOException e) {
	        // rotated_b is still null at this point, so an IOException yields null.
	        return rotated_b;
	    }
	    // Mutable ARGB_8888 copy
	    rotated_b = image.copy(Bitmap.Config.ARGB_8888, true);
	    return rotated_b;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
	}
	/**
	 * Nine theme overlay drawables, indexed by the stored theme_no.
	 */
	int[] res={R.drawable.kbd_trans,R.drawable.kbd_trans1,R.drawable.kbd_trans2,R.drawable.kbd_trans3,R.drawable.kbd_trans4,R.drawable.kbd_trans5,R.drawable.kbd_trans6,
				R.drawable.kbd_trans7,R.drawable.kbd_trans8,};
	
	
	@SuppressLint("NewApi") 
	@Override
	public void onClick(View v) {
		// Only the two buttons that registered this activity as their listener in onCreate reach
		// this switch.
		switch (v.getId()) {
		case R.id.btnkeyboardSetting:
			openPopupMenu(getApplicationContext(), BtnSetting);
			break;

		case R.id.choose_image:
			selectPhoto();
			break;
		
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi") 
	public void openPopupMenu(final Context context, ImageButton btnSetting2) {

		// Builds a dropdown listing arr below the settings button, offset by popup_x and popup_y,
		// and closes it after either choice.
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_item_view, null);
		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_item_view, R.id.textdata, arr));
		final PopupWindow mDropdown = new PopupWindow(layout,  RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btnSetting2,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));
		ls.setOnItemClickListener(new OnItemClickListener() {
		
			@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				// Position 0 shares a text message holding the store link and ignores any failure;
				// position 1 opens the market URI and falls back to the web store page when no app
				// handles it.
				switch (pos) {
				case 0:
					try {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux += "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;


				case 1:

					Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();
					break;
				}
			}
		});
	}
	  @SuppressLint("NewApi")
	@Override
	  protected void onDestroy() {
		  	// Runs only when the screen was opened from a notification: it clears fiveMinNoti,
		  	// cancels the pending alarm, saves the current time and sets a new daily alarm.
		  	if (isNotificationFlag)
		  	{
				edit.putBoolean("fiveMinNoti",false);

				Intent notificationIntent = new Intent(getApplicationContext(),ShowSendNotification.class);
				// The same intent and request code 0 give a PendingIntent matching one made
				// earlier the same way, which lets am.cancel remove that alarm.
				PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0,notificationIntent,	Intent.FLAG_ACTIVITY_NEW_TASK);
	
				AlarmManager	am =(AlarmManager) getSystemService(ALARM_SERVICE);
				am.cancel(contentIntent);
	
				Calendar calendar=Calendar.getInstance();
				// The first alarm is placed AllUtilsValue.sevendayMillisecond after now.
				calendar.setTimeInMillis(System.currentTimeMillis()+AllUtilsValue.sevendayMillisecond);
	
				edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
				// Saves fiveMinNoti and CurrentMiliSeconds together, with apply on newer APIs and
				// commit otherwise.
				if(AllUtilsValue.isUpHoneycomb) edit.apply(); else edit.commit();
				
				// Only the time of day is replaced, so the offset date stays; with the offset
				// landing at 15:00, an hour setting of 10 moves that day's alarm to 10:00.
				calendar.set(Calendar.HOUR_OF_DAY,AllUtilsValue.HourNotification);
				calendar.set(Calendar.MINUTE,AllUtilsValue.MinuteNotification);
				calendar.set(Calendar.SECOND,AllUtilsValue.SecondNotification);
			
				// RTC_WAKEUP fires at wall-clock time even when the device sleeps, then repeats
				// every day.
				am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, contentIntent);
		  	}
		  
			// Cleared so act no longer points at a finished activity.
			act = null;
			super.onDestroy();
		}
}
