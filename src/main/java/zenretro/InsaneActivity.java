/*
 * Main activity that shows a center-cropped splash image over the top-level layout while the game
 * loads, draws a progress bar onto it, and removes it on request. onCreate builds the splash and
 * reads the analytics ID from manifest meta-data; onStart and onStop then send analytics screen
 * hits using that ID. onResume activates SmsProcessor and re-attaches the splash if it still
 * exists, and onPause stops SmsProcessor first. wakeMeUp schedules an alarm broadcast to Sentinel,
 * which posts a notification.
 */
package zenretro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.jalrorel.sdk.android.HCApplication;
import com.ideaworks3d.marmalade.LoaderActivity;
import com.ifree.vendors.smsprocessor.SmsProcessor;

import java.io.IOException;
import java.io.InputStream;

public class InsaneActivity extends HCApplication {
	/**
	 * Filled in onCreate from meta-data key <package>.smsbilling.GA_ID; track passes it to
	 * getTracker.
	 */
	public static String googleAnalyticsID = null;
	public ImageView imageView; // The image we will use to perform the scaling.
	/**
	 * Splash as decoded from assets; scaled is the screen-sized copy that is shown and that
	 * setLoadProgress draws on.
	 */
	public Bitmap unscaled;
	public Bitmap scaled;
	public Paint paint;
	/**
	 * screenX is the larger display dimension and screenY the smaller, so the splash is built
	 * landscape whatever the current rotation.
	 */
	public int screenX;
	public int screenY;
	public Display display; // Used to determine screen width/height.
	public Canvas canvas; // Draws into the scaled splash bitmap.

	@Override
	protected void onStart(){
	    super.onStart();
	    Log.v("Ya", "!!! onStart, GA_ID =  <" + getIt(".smsbilling.GA_ID")+">");
	    track("app_start");
	}

	@Override
	protected void onStop(){
	    super.onStop(); 
	    track("app_stop");
	}
	
	public void trackIt(String what){
	}

	public void trackThat(String name, String referenceId){
	}
	
	public void matInit() {} 

	public String getImsi(){
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Result may be null when no SIM is available; the call needs the READ_PHONE_STATE
        // permission.
        return mTelephonyMgr.getSubscriberId();
	}
	
	public static String getIt(String paramName){
        // Resolves through the activity held by getMainActivity, so it works only once that
        // activity is set.
        return getMainActivity().getStringValueFromManifest(getMainActivity(), getMainActivity().getPackageName() + paramName,"");
	}

	public String getStringValueFromManifest( Context c, String param, String defVal ){
        try
        {
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo( c.getPackageName(), PackageManager.GET_META_DATA );
            if (ai != null)
			{
                Bundle aBundle = ai.metaData;
                // When meta-data exists but lacks the key, getString returns null, so the default
                // is kept only when there is no bundle or the lookup throws.
                if (aBundle != null)
                	defVal = aBundle.getString( param );
			}
        }
        catch (Exception e) { }
		
		return defVal;
	}
	
	@Override
	protected void onPause(){
		// The processor is stopped before the superclass pauses.
		SmsProcessor.stop();

		super.onPause();

	}

	
	
	@Override
	protected void onResume(){
	  super.onResume();
  
		  // restore is true when onCreate received saved state.
		  SmsProcessor.activate(this, restore);
		  // если загрузчик включен, то добавим картинку в иерархию
		  if( imageView!=null && imageView.getParent()==null ) {
      
			  // Re-attaches only while hideSplash hasn't cleared imageView and the view has no
			  // parent; adding a view that already has a parent would throw.
			  m_TopLevel.addView(imageView);
			  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // Android 3.X specifics
				  // setAlpha on views exists from API 11.
				  imageView.setAlpha(1f);
			  } 
      
			  imageView.postInvalidate();
			  imageView.bringToFront();
			  m_TopLevel.requestLayout();
			  m_TopLevel.postInvalidate();
		  }
  
	}

	public static Bitmap getBitmapFromAsset(Context context, String filePath) {
		  AssetManager assetManager = context.getAssets();

		  InputStream istr;
		  Bitmap bitmap = null;
		  try {
				istr = assetManager.open(filePath);
				bitmap = BitmapFactory.decodeStream(istr);
				istr.close();
		  } catch (IOException e) {
		      // Callers get null on a read failure; decodeStream can also return null for
		      // undecodable data.
		      return null;
		  }

		  return bitmap;
	}


	private boolean restore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// показываем загрузчик
		super.onCreate(savedInstanceState);
		
		// Keeps the screen on while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		imageView = new ImageView(this) ;

		// The splash asset must decode, since its width and height are read below.
		unscaled = getBitmapFromAsset(getApplicationContext(), "splash/splash_en0.jpg");

		// тут я вычисляю размер экрана
		display = getWindowManager().getDefaultDisplay();
	    screenX = Math.max(display.getWidth() , display.getHeight());
	    screenY = Math.min(display.getWidth() , display.getHeight());

	    scaled = Bitmap.createBitmap(screenX , screenY , Bitmap.Config.ARGB_8888);

	    // Scale the splash from its bounds to the device's size.
	    float scaleX = (float) screenX / unscaled.getWidth();
	    // The larger ratio fills the screen on both axes and crops the overflow: a 1280x720 screen
	    // and 1024x768 splash give scaleX 1.25 and scaleY 0.9375, so scale is 1.25 and a 1024x576
	    // source region is used.
	    float scaleY = (float) screenY / unscaled.getHeight();

	    //теперь вычислить при каком коэффициенте они именно тебя впишут, по шырине или по высоте
	    float scale = Math.max(scaleX, scaleY);
	    
	    //и магическим образом узнать какие размеры попадут куда следует (если дофыгища -- то наоборот)
	    int srcWidth = (int) (screenX / scale);
	    int srcHeight = (int) (screenY / scale);

	    // сначала она рисует в изображение рабочего размера
	    canvas = new Canvas(scaled);
	    paint = new Paint();
	    // Filtering smooths the bitmap when it is stretched.
	    paint.setFilterBitmap(true);
	    paint.setAntiAlias(true);
	    //смещения просчитаны, чтобы так-то просто подрезать источник с краю
	    int margX = unscaled.getWidth() - srcWidth;
	    // Half of each leftover margin is skipped on both sides, centering the crop; in the
	    // example margY 192 gives source rect (0,96,1024,672) drawn to (0,0,1280,720).
	    int margY = unscaled.getHeight() - srcHeight;
	    canvas.drawBitmap(unscaled,
	    				  new Rect(margX/2 , margY/2 , margX/2+srcWidth , margY/2+srcHeight) ,
	    				  new Rect(0,0, screenX,screenY), paint);

	    // показываем загрузочное изображение
		
		imageView.setImageBitmap(scaled);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		m_TopLevel.addView(imageView);
		// Brings the splash above children already in the top-level layout.
		imageView.bringToFront();
		m_TopLevel.requestLayout();
		m_TopLevel.invalidate();

    	  // Read later by onResume, which runs after onCreate.
    	  restore = savedInstanceState != null;

		googleAnalyticsID = getIt(".smsbilling.GA_ID");
		
		// Verbose analytics logging.
		GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
	}

	public void minimize(){
		// Sends the whole task to the background without finishing the activity.
		moveTaskToBack(true);
	}

	public void setLoadProgress(int cur, int total){
		Log.v("Ya", "!!! LoadProgress");
		paint.setColor(Color.YELLOW);
	    // Draws a yellow bar across the bottom 1.5% of the splash, width screenX*cur/total in
	    // integer math: 1280*3/10 gives 384. total must be non-zero, and the bar is never erased,
	    // so a smaller cur leaves the wider bar visible.
	    canvas.drawRect(new Rect(0,(int) (screenY*0.985) , (screenX * cur/total), screenY), paint);
		// postInvalidate lets this be called off the UI thread; imageView must not yet be cleared
		// by hideSplash.
		imageView.postInvalidate();
		Log.v("Ya", "!!! LoadProgress--");
	}
	
 	public void hideSplash(){
 		// The current view is captured before posting, so the runnable removes that view; clearing
 		// the field on the UI thread stops onResume from re-adding it.
 		final ImageView splashView = imageView;
 		runOnUiThread(new Runnable() {
 		    public void run(){
				m_TopLevel.removeView(splashView);
				imageView = null;
 		    }
 		});
 	}
	
	
	public static InsaneActivity getMainActivity(){ 
		// Cast fails unless the loader's activity is an InsaneActivity.
		return (InsaneActivity) LoaderActivity.m_Activity;
	}

	public void loadBanner(){}
	
	public void showBanner(){}

	public void wakeMeUp(String message, long when){

		// The action and Sentinel component identify this alarm; message travels as an extra.
		Intent i = new Intent(this, Sentinel.class).putExtra("message", message).setAction("com.jalrorel.game.wonderwood.awakening");

		// Request code 0 with FLAG_CANCEL_CURRENT makes each call replace any alarm still pending
		// from an earlier call.
		PendingIntent pi = PendingIntent.getBroadcast(this,0,i,PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);

		// when is wall-clock milliseconds; RTC alarms don't wake a sleeping device and fire when
		// it next wakes.
		am.set(AlarmManager.RTC, when, pi);
	}

	public void track(String what){
		// Uses the ID read in onCreate, which runs before onStart.
		Tracker gat = GoogleAnalytics.getInstance(this).getTracker(googleAnalyticsID);
	    Log.v("Ya", "!!! track   <" + what + ">");
		if (gat != null) {
			try {
				// Sets the screen-name parameter, so the app-view hit is reported under what.
				gat.set("&cd", what);
				gat.send(MapBuilder.createAppView().build());
				Log.v("Ya", "!!! track gat != null  gat.send(<" + what + ">");
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}
}
