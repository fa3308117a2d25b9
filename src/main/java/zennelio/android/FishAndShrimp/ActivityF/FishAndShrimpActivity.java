/*
 * Hosts the game. It creates the ad wrapper and the game engine, keeps the screen on, and forwards
 * lifecycle, close and menu-key events to both. The test device list is null, so ad requests
 * register no test devices.
 */
package zennelio.android.FishAndShrimp.ActivityF;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;

import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMMAndroidActivity;

import zennelio.android.FishAndShrimp.Engine.RConfig;
import zennelio.android.FishAndShrimp.Engine.REngine;

public class FishAndShrimpActivity extends JMMAndroidActivity implements REngine.REngineListen {
    private REngine _mEngine;
    private static final String ADMOB_KEY_B = "YOUR_ADMOB_BANNER_UNIT_ID"; //for banner
    private static final String ADMOB_KEY_I = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";//for interstitial
    private static final String TAM_KEY_B = "";	//tamobi
    private static final String TAM_KEY_I = "";
    private static final String[] ADMOB_TEST_DEVICE_ID = null;
    private JAdsEngine _mAdsEngine = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);     
        RConfig.Init(this);

        _mAdsEngine = new JAdsEngine(this, BuildConfig.DEBUG, ADMOB_KEY_B, ADMOB_KEY_I, ADMOB_TEST_DEVICE_ID);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The engine gets this activity as both context and listener, along with the inherited
        // _mUI and the ad wrapper.
        _mEngine = new REngine(this, this, this._mUI, _mAdsEngine, BuildConfig.DEBUG);
    }

    @Override
    protected boolean OnClose() {
        // Without an engine the activity finishes itself; otherwise the engine handles closing.
        // Both paths return false.
        if (_mEngine!=null)
            _mEngine.OnClose();
        else
            finish();
        return false;
    }

    @Override
       protected void onStart() 
       {
           super.onStart();
       }
    @Override
       protected void onResume() 
       {
        if( _mEngine!=null) _mEngine.OnStart();
        
        _mAdsEngine.OnResume();
        
		   super.onResume();
       }

       @Override
       protected void onPause() 
       {
           if( _mEngine!=null) _mEngine.OnStop();
           
           _mAdsEngine.OnPause();
        
		   super.onPause();
       }
	   
       @Override
    protected void onDestroy() 
    {
           // _mEngine is cleared before Release, so onKeyDown and OnClose see no engine from then
           // on.
           REngine oEngine = _mEngine;
           _mEngine = null;
           if( oEngine!=null) {
               oEngine.Release();
           }
           
           _mEngine = null;
           
           _mAdsEngine.OnDestroy();
        
           super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	REngine oEngine = _mEngine;
    	// The menu key is forwarded to the engine, and the event still goes on to the default
    	// handling.
    	if (KeyEvent.KEYCODE_MENU == keyCode
    		&& oEngine!=null) {
    		oEngine.OnOption();
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
    	// Adds no items. Returning true lets the system display the empty menu.
    	return true;
    }

    
}
