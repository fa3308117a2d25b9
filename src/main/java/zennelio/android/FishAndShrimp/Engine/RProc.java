/*
 * Base class for game procedures, holding the state counters plus the listener, UI and drawing
 * device shared by subclasses. The lifecycle hooks are empty here for overriding, and mState
 * switches state while restarting the sub-state and timer.
 */
package zennelio.android.FishAndShrimp.Engine;

import com.example.android.apis.JOpenGLDevice;

public class RProc {
	protected int _mState = 0;
	protected int _mState2  = 0;
	protected int _mState3  = 0;
	protected int _mTime  = 0; 
	
	protected final REngineListen _mListen; 
	protected final RUI _mUI;
	protected final JOpenGLDevice _mD3D;
	
	 
	
	
	protected RProc(REngineListen inListen, RUI inUI){
		_mListen = inListen;
		_mUI = inUI;
		_mD3D = _mUI.GetD3D();
	}

	public int TIME(){
		return _mUI.Time();
	}
	public void RProc_Start(){
		
	}
	
	public void RProc_Run(){
		
	}
	
	public void RProc_End(){
		
	}
	

	public void RProc_Reset(){
		 
	}
	
	public void OnReturn(){
		
	}
	
	
	
	protected void mState(int inState){
		_mState = inState;
		_mState2 = 0;
		_mTime = 0;
	}
	  
	
	
	protected boolean mCheckState(int inState){ 
		return  ( inState == _mState );
	}
	protected boolean mCheckTime(int inTime){ 
		return  ( _mTime < inTime );
	} 
	/**
	 * True during the later half of each period, e.g. for 1600, a _mTime of 900 gives 900 > 800,
	 * but 1700 gives 100.
	 */
	protected boolean mCheckRenderFlash(int inCheckTime)
	{
		return (_mTime % (inCheckTime)) > (inCheckTime / 2);
	}
	protected boolean mCheckRenderFlash()
	{
		return mCheckRenderFlash(1600);
	}
}
