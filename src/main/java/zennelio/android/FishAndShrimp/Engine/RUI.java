/*
 * Hosts a game on an Activity: it builds the OpenGL surface view, forwards touch input from the UI
 * object, shows banner and interstitial ads, and plays three separately buffered audio channels
 * (music, effects, speech). The constructor sets the layout, inserts the GL view, optionally
 * creates the banner, and then restores saved volumes. The surface view calls back into this class
 * on create and resize to refresh the UI's scale, and on every run to advance the UI and then the
 * listener. Volume setters write all three volumes to SharedPreferences, and mLoad reads them back
 * in the same order.
 */
package zennelio.android.FishAndShrimp.Engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMMFPS;
import com.example.android.apis.JMMLoop;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JMediaPlayer;
import com.example.android.apis.JMediaPlayerBuffer;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLSurfaceViewEX;

import java.io.File;

import zennelio.android.FishAndShrimp.Lib.R;

public class RUI implements JOpenGLSurfaceViewEX.Callback
{
	public static final String GAME_GOOGLEPLAY  = "https://play.google.com/store/apps/details?id=com.example.fishgame";
	public static final String MY_GOOGLEPLAY_HTTP = "https://play.google.com/store/apps/developer?id=Example+Developer";	
	public static final String MY_GAME_HTTP = "https://games.example/2019/05/blog-post.html";
	public static final String MY_FACEBOOK_HTTP = "https://social.example/posts/1";

	/**
	 * Of these callbacks, this class calls only OnReset (from GLViewCreate) and OnRun (from
	 * mGameRun).
	 */
	public interface RUIListen
	{
		public void RUIListen_OnReset();
		public void RUIListen_OnRun();		
		public void RUIListen_OnEnd();
		public void RUIListen_OnStart();
	}	
	
	private final	RUIListen			_mListen;	
	private final	Activity			_mActivity;
	private final	LinearLayout 		_mOpenGLLayout;
	private final   JMMUI 				_mUI;
	private JMMLoop						_mLoop			= null;
	private static String				KEY				= "RUI";
	/**
	 * Asset archive that music and effects are extracted from; speech clips come from "speech.fff"
	 * instead.
	 */
	private static String				_mWave 			= "wave.fff";
	/**
	 * Cycles through 0..3 so that PlayCard rotates among four card sounds.
	 */
	private int							_mWaveCardIndex	= 0;
	private JMediaPlayerBuffer			_mSoundBuffer	= new JMediaPlayerBuffer();
	private JMediaPlayerBuffer			_mWaveBuffer	= new JMediaPlayerBuffer();
	private JMediaPlayerBuffer			_mSpeechBuffer	= new JMediaPlayerBuffer();
	private JOpenGLSurfaceViewEX			_mView			= null;
	private final	JAdsEngine			_mAdMob;
	private final   JMMFPS 				_mFPS			= null;
	private final   TextView 			_mDlgTextView3DDebug;
	private final   TextView 			_mDlgTextViewDebug;
	private JMediaPlayer				_mSpeechPlay	= null;
	
	public RUI(Activity inActivity, RUIListen inListen, JMMUI inUI, JAdsEngine inAds, boolean inIsAdMob)
	{
		_mListen			= inListen;
		_mActivity			= inActivity;
		_mUI				= inUI;
		_mAdMob				= inAds;
		// Each buffer gets the cache directory as its temp directory before any clip is created
		// from an archive.
		_mSoundBuffer.SetTempDirectory(GetCacheDir());
		_mWaveBuffer.SetTempDirectory(GetCacheDir());
		_mSpeechBuffer.SetTempDirectory(GetCacheDir());
        //setup ui.	
		_mActivity.setContentView(R.layout.rdlg_main);
		//View.
		_mView				= new JOpenGLSurfaceViewEX(inActivity, this, RConfig.WIDTH, RConfig.HEIGHT, false);
		// The container must exist in rdlg_main, so setContentView has to run before this lookup.
		_mOpenGLLayout 	= _mActivity.findViewById(R.id.opengl_view);
		_mOpenGLLayout.addView(_mView);
		_mDlgTextViewDebug =null;
		_mDlgTextView3DDebug =null;
		//AdMob.
		if(inIsAdMob)
		{
			_mAdMob.BCreate(_mActivity.findViewById(R.id.adview), null, JAdsEngine.SIZE_SMART_BANNER, 1);
			_mAdMob.BShow(true);
		}
		// Runs after the buffers exist so that saved volumes are applied to them.
		mLoad();
	}
	
	/**
	 * Returns 0 while no counter is set; otherwise it asks the counter, passing the UI's current
	 * time.
	 */
	public int FPS()
	{
		return (null == _mFPS)?0:_mFPS.RunFPS(_mUI.Timei());
	}
	
	public void ShowInterstitialAdMobView()
	{
		_mAdMob.IShow(RConfig.ISHOW_COUNT, 0);
	}
	
	public JOpenGLSurfaceViewEX GetView()
	{
		return _mView;
	}
	
	/**
	 * Keys are KEY plus a running index: "RUI0" is music, "RUI1" effects and "RUI2" speech, so the
	 * order must match mLoad.
	 */
	void mSave()
	{
		//Save volume settings.
		SharedPreferences sp = _mActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		int 				index	= 0;
		edit.putFloat(KEY + index++, _mSoundBuffer.GetVolume());
		edit.putFloat(KEY + index++, _mWaveBuffer.GetVolume());
		edit.putFloat(KEY + index++, _mSpeechBuffer.GetVolume());
		edit.commit();
	}
	
	void mLoad()
	{
		//Load volume settings.
		SharedPreferences sp = _mActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		int 				index	= 0;
		// With nothing saved, each channel starts at 0.1.
		_mSoundBuffer.SetVolume(sp.getFloat(KEY + index++, 0.1f));
		_mWaveBuffer.SetVolume(sp.getFloat(KEY + index++, 0.1f));
		_mSpeechBuffer.SetVolume(sp.getFloat(KEY + index++, 0.1f));
	}
	 
	/*
	 * Control
	 */
	public int X()
	{ 
		return _mUI.X();
	}
	 
	public int Y()
	{
		return _mUI.Y();
	}
	
	public boolean BN0UP()
	{
		return _mUI.BN0Up();
	}
	
	public boolean BNING()
	{
		return _mUI.BN0Ing();
	}
	
	public boolean BN0DN()
	{
		return _mUI.BN0Down();
	}

	public void PlaySound() 
	{
		_mSoundBuffer.Play();//OnResume. You May Resume playing.
	}
	
	public void StopSound() 
	{
		_mSoundBuffer.Pause();//OnPause.	You May Pause playing.
	}
	
	//CallBack.
	@Override
	public boolean GLViewRun()
	{
		mGameRun();
		return false;
	}

	@Override
	public boolean GLViewFinish()
	{
		// The field is cleared before EndLoop, so a repeated finish call finds null and does
		// nothing.
		JMMLoop task= _mLoop; _mLoop = null;
		if (null != task)
		{
			task.EndLoop();
		}	
		return false;
	}

	@Override
	public boolean GLViewCreate()
	{
		// Gives the UI the device's back-to-view scale, then lets the listener reset the game for
		// the new surface.
		_mUI.SetBackToViewScale(_mView.GetDevice().BackToViewScaleW(), _mView.GetDevice().BackToViewScaleH());
		_mListen.RUIListen_OnReset();
		return false;
	}

	@Override
	public boolean GLViewSurfaceChanged(int inWidth, int inHeight)
	{
		// A resize changes the scale, so the UI is updated again.
		_mUI.SetBackToViewScale(_mView.GetDevice().BackToViewScaleW(), _mView.GetDevice().BackToViewScaleH());
		return false;
	}
		
	public void OnDestroy()
	{
		
	}
	
	public String GetCacheDir()
	{
		// Falls back to "/" when neither the internal nor the external cache directory is
		// available; the result always ends in a slash, e.g. "/data/cache" becomes "/data/cache/".
		String out = "/";
		File cacheDir = _mActivity.getCacheDir(); 
		File dir = (null != cacheDir)?cacheDir:_mActivity.getExternalCacheDir();
		if(null != dir)
		{ 
			String path = dir.getPath(); 
			if(null != path)
				out = path + "/";
		}
		return out;
	}
	
	public void QuitApp()
	{
		// Swaps in an empty View, which takes the GL layout off the screen, before finishing the
		// activity.
		View view = new View(_mActivity);
		_mActivity.setContentView(view);
		_mActivity.finish();
	}
	
	public Activity GetActivity()
	{
		return _mActivity;
	}
	
	private void mGameRun()
	{
		// Does nothing until the view exists; otherwise it advances input first and then the game
		// logic.
		if(null != _mView)
		{
			_mUI.Run();
			_mListen.RUIListen_OnRun();
		}
	}

	public JOpenGLDevice GetD3D()
	{
		return (null != _mView)?_mView.GetDevice():null;
	}
	
	public JMMUI GetUI()
	{
		return _mUI;
	}

	public int Time()
	{
		return _mUI.Timei();
	}
	
	public void Debug(String inStr, int inIndex)
	{
		// Index 1 writes to the 3D debug view and any other index writes to the general one; each
		// write is skipped while its view is null, and the constructor sets both to null.
		if(1==inIndex)
		{
			if(null != _mDlgTextView3DDebug)
				_mDlgTextView3DDebug.setText(inStr);
		}
		else
		{
			if(null != _mDlgTextViewDebug)
				_mDlgTextViewDebug.setText(inStr);
		}
		
	}
	/**
	 * Clears only the general debug view.
	 */
	public void Debug()
	{
		if(null != _mDlgTextViewDebug)
			_mDlgTextViewDebug.setText(null);
	}
	
	public void ToMyHome()
	{
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
										 Uri.parse(MY_GAME_HTTP));  
		_mActivity.startActivity(marketIntent);
	}
	
	public void ToMyApps()
	{
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
										 Uri.parse(MY_GOOGLEPLAY_HTTP));  
		_mActivity.startActivity(marketIntent);	
	}
	
	public void ToUpdate()
	{
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
										 Uri.parse(GAME_GOOGLEPLAY));  
		_mActivity.startActivity(marketIntent);
	}
	
	public void ToMyFacebook()
	{
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
										 Uri.parse(MY_FACEBOOK_HTTP));  
		_mActivity.startActivity(marketIntent);
	}
	
	private void mPlayMusic(String inStr)
	{
		// Null empties the music channel. On a cache miss the buffer is emptied before loading, so
		// only one music track is kept at a time.
		if(null == inStr)
		{
			_mSoundBuffer.RemoveAll();
		}
		else
		{
			JMediaPlayer media = _mSoundBuffer.Get(inStr);
			if(null == media)
			{
				_mSoundBuffer.RemoveAll();
				media = _mSoundBuffer.CreateByFFF(_mActivity.getAssets(), _mWave, inStr);
			}
			if(null != media)
			{
				media.Play(false, true);
			}
		}
	}

	public void PlayWin()
	{
		mPlayMusic("G02.MP3");
	}
	
	public void PlayNull()
	{
		mPlayMusic(null);		
	}

	public void PlayGame(boolean inSel)
	{
		if(false==inSel)
		{
			mPlayMusic("GAME1.MP3");
		}
		else
		{
			mPlayMusic("G01.MP3");
		}
		
	}
	
	private void mPlayWave(String inStr)
	{
		// Plays the effect once, without looping.
		mPlayWave(inStr, true, false);
	}
	
	private void mPlayWave(String inStr, boolean isPlay, boolean isLooping)
	{
		if(null == inStr)
		{
			_mWaveBuffer.RemoveAll();
		}
		else
		{
			// Unlike music, effects stay in the buffer, so a repeated effect is reused. With
			// isPlay false the clip is only loaded.
			JMediaPlayer media = _mWaveBuffer.Get(inStr);
			if(null == media)
			{
				media = _mWaveBuffer.CreateByFFF(_mActivity.getAssets(), _mWave, inStr);
			}
			if(null != media && isPlay)
			{
				media.Play(true, isLooping);
			}
		}		
	}
	
	public void PlayBetStart()
	{
		mPlayWave("02-7.MP3");
	}
	
	public void PlayBetStop()
	{
		mPlayWave("BUTTONPASS.WAV");
	}	
	
	public void PlayOpenDice()
	{
		mPlayWave("01-5.MP3");
	}	

	public void PlayError()
	{
		mPlayWave("WRONG.WAV");
	}	

	public void PlayMoney()
	{
		mPlayWave("MONEY.WAV");
	}	
	
	public void PlayOutCard()
	{
		mPlayWave("OUTCARD.WAV");
	}	
	
	public void PlayBN()
	{
		mPlayWave("BUTTONDOWN.WAV");
	}	
	
	public void PlayPass()
	{
		mPlayWave("BUTTONPASS.WAV");
	}	
	
	public void PlayUserWin(int inWinScore)
	{
		// 1-49 plays W0, 50-200 plays W1, 201-1000 plays W2, and higher values play W3; zero or
		// negative values play nothing. For example, 200 plays W1 and 201 plays W2.
		if(inWinScore>0)
		{
			if(inWinScore<50)
			{
				mPlayWave("W0.MP3");
			}
			else
			if(inWinScore<=200)
			{
				mPlayWave("W1.MP3");
			}
			else
			if(inWinScore<=1000)
			{
				mPlayWave("W2.MP3");
			}
			else
			{
				mPlayWave("W3.MP3");
			}
		}
	}	
	
	public void PlayCard()
	{
		// The index is incremented before formatting, so the first call plays 01-2-1, then 01-2-2,
		// 01-2-3, 01-2-0, and the cycle repeats.
		_mWaveCardIndex++;
		_mWaveCardIndex%=4;				
		mPlayWave(String.format("01-2-%d.MP3", _mWaveCardIndex));
	}	
	
	public void SoundVolume(int inVolume)
	{
		// Maps a 0-100 percentage to 0.0-1.0 (75 gives 0.75), then saves all three volumes.
		_mSoundBuffer.SetVolume(inVolume/100.0f);
		mSave();
	}
	public void WaveVolume(int inVolume)
	{
		_mWaveBuffer.SetVolume(inVolume/100.0f);
		mSave();
	}
	public void SpeechVolume(int inVolume)
	{
		_mSpeechBuffer.SetVolume(inVolume/100.0f);
		mSave();
	}

	public void PlayBet()
	{
		mPlayWave("01-2.WAV");
	}

	public void PlayDice()
	{
		mPlayWave("W01.MP3");
	}
	
	private void mSpeechPlay(String inWaveName)
	{
		// Null stops speech without emptying the buffer.
		if(null == inWaveName)
		{
			_mSpeechBuffer.Stop();
		}
		else
		{
			// On a miss, the speech buffer is stopped and emptied. Whether the clip was found or
			// not, it is then created from speech.fff, and that result replaces _mSpeechPlay.
			_mSpeechPlay = _mSpeechBuffer.Get(inWaveName); 
			if(null == _mSpeechPlay)// not buffered yet
			{
				_mSpeechBuffer.Stop();
				_mSpeechBuffer.RemoveAll();
			}
			_mSpeechPlay = _mSpeechBuffer.CreateByFFF(_mActivity.getAssets(), "speech.fff", inWaveName);	
			if(null != _mSpeechPlay)
			{
				_mSpeechPlay.Play(true, false);
			}
		}
	}

	public boolean SpeechIsPlay()
	{
		// Reports false until a speech clip has been created.
		return (null == _mSpeechPlay)?false:(_mSpeechPlay.IsPlaying());
	}
}
