/*
 * Holds fixed game settings: an 800 by 480 screen size, the two mode ids, timing values, parallel
 * tables for opening scores and rate steps, and the app name and version strings. Init overwrites
 * the name and version from the Android context, VERSION joins them, and SRSScissor applies a
 * fixed clip rectangle to a device.
 */
package zennelio.android.FishAndShrimp.Engine;

import android.content.Context;

import com.example.android.apis.JMMAndroidActivity;
import com.example.android.apis.JOpenGLDevice;

public final class RConfig {
    static final boolean ADMOB = true;
    public static final int HEIGHT = 480;
    public static final int ISHOW_COUNT = 5;
    public static final String MATH_CHAR = "0123456789+-";
    
    public static final int MODE_HOME = 0;
    public static final int MODE_AC = 1;
    public static final int MOVE_TIME = 300;
    public static final int STOP_TIME = 800;
    public static final int WIDTH = 800;
    public static final String[] WORK = null;
    public static final boolean DEBUG = false;
    private static String _mVERSION = "103";
    private static String _mAPP_NAME = "極．魚蝦蟹";
    /**
     * The three open-score arrays are parallel, so one index picks a matching label, base and
     * score; for example, index 1 gives the 500-point label, 500 and 500.
     */
    static final String[] _mOpenScoreText = {"100 點", "500 點", "1000 點"};  
    static final int[] _mOpenScoreBase = {100, 500, 1000};
    static final int[] _mOpenScoreScore = {100, 500, 1000};
    public static final int[] _mCoinMax = {0, 10000, 20000, 50000, 100000};
    static final float[] USER_ANGLE = {0, -90, -180, -270};
    public static final int[] RATE_SCORE  = { 90,  100, 115, 130, 150, 170, 190, 210, 99999};
    public static final int[] RATE_RATE   = {  0,   2,   3,   5,   8,  12,  16,  24,    32,  50};
    /**
     * Equals 9, one past the last RATE_SCORE entry; RATE_RATE has ten entries, so index 9 there
     * holds 50.
     */
    public static final int ZERO_RATE_INDEX = RATE_SCORE.length;
    
    public static boolean IsAC(int inGameMode){
        if (inGameMode==MODE_AC){
            return true;
        }
        return false;
    }
    /**
     * Until this runs, VERSION reports the built-in defaults, i.e. the default name followed by
     * (103).
     */
    public static void Init(Context inContext){
        _mAPP_NAME = JMMAndroidActivity.GetAppName(inContext);
        _mVERSION = JMMAndroidActivity.GetAppVersion(inContext);
    }
    public static String VERSION(){
        return String.format("%s (%s)", _mAPP_NAME, _mVERSION);
    }
    public static void SRSScissor(JOpenGLDevice inD3D, boolean isScissor){
        inD3D.SRSScissorRB(isScissor, 0, 82, WIDTH, HEIGHT);
    }
}
