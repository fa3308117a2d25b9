/*
 * Keeps one player's table session: the coin balance, six bet slots, a user id derived from a
 * password, and table settings, all stored in the private SharedPreferences file named by KEY. The
 * constructor loads the session entries and then the settings. AddBet moves coins from _mCoin into
 * _mBet and _mBetAll. SetWinScore pays out and stores a result message that persists until
 * WinToScore clears it. On restart, GetErrorStr reports that message, or refunds a stake that was
 * saved but never settled.
 */
package zennelio.android.FishAndShrimp.Engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMd5;
import com.example.android.apis.JMMTime;

public class RPKTable {
	private static final  String DEFAULT  = "DEFAULT";
	/**
	 * Serves as both the preferences file name and the prefix of session entries; DEFAULT prefixes
	 * the settings entries in the same file.
	 */
	private static final  String KEY = "TABLE";
	private String _mPass = "";
	private int    _mUserId = 0;
	private int    _mGameId = 0;
	private boolean _mNoCheckPass = false;
	
	private int    _mCoin = 0;
	private final  int[]     _mBet = new int[6];
	private int    _mBetAll = 0;
	
	/**
	 * Bets of the last staked round, copied by BetSave and replayed by AutoBet; they live only in
	 * memory and are never persisted.
	 */
	private final int[] _mExitBet = new int[_mBet.length];
	 
	private int _mCoinMax = 10000;
	private int _mGameMode = 0;

	private int _mWinScore = 0;
	private String _mOpenScoreTime = "";
	private int _mBetTime = 10000;
	private int _mBetMax = 100;
	private boolean _mIsLoadingBack = false;
	private String _mErrorMSG = "";
	 

	private final RUI _mUI;
	 
	/**
	 * _mUI must be assigned before Load, because both loaders read preferences through its
	 * activity.
	 */
	public RPKTable(RUI inUI){
		_mUI = inUI;
		Load();
		LoadNoteDefault();
	}
	/**
	 * A saved result message takes priority; otherwise a pending stake is refunded and persisted,
	 * e.g. coin 500 with _mBetAll 120 becomes 620 and the message shows 120.
	 */
	public String GetErrorStr(){
		String str;
		if(JMM.strIsTrue(_mErrorMSG)){
			str = _mErrorMSG;
		}
		else if(_mBetAll > 0){
			int     tempAll = _mBetAll;
			_mCoin = _mCoin + _mBetAll;
			_mBetAll = 0;
			SaveScore();
			str = String.format("中途斷線\r\n反還押注金 %d", tempAll);
		}
		else{
			str = "";
		}
		return str;
	}
	 
	public int GetCoinMax(){
		return _mCoinMax;
	}
	public void SetCoinMax(int inCoinMax){
		_mCoinMax = inCoinMax;
	}
	
	public boolean CheckCoin(){
		// A limit of 0 disables the check; with the default 10000, a balance of exactly 10000
		// already fails.
		return _mCoinMax == 0 || _mCoin < _mCoinMax;
	}
	 
	public int GetGameMode(){
		return _mGameMode;
	}
	public boolean IsHighMode(){
		return _mGameMode == 0;
	}
	public void SetGameMode(int inGameMode){
		if(_mGameMode != inGameMode)
			_mIsLoadingBack = true;
		
		_mGameMode = inGameMode;
	}
	/**
	 * Works as a one-shot flag: it returns the value and clears it, so a second call gives false
	 * until SetGameMode changes the mode again.
	 */
	public boolean IsLoadingBack(){
		boolean ret = _mIsLoadingBack;
		_mIsLoadingBack = false;
		return ret;
	}
	

	public void SaveNoteDefault(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		 
		
		SharedPreferences.Editor n = sp.edit();
		 
		n.putInt(DEFAULT + "_mGameMode", _mGameMode);
		n.putInt(DEFAULT + "_mCoinMax", _mCoinMax);
		n.putInt(DEFAULT + "_mBetTime", _mBetTime);
		n.putInt(DEFAULT + "_mBetMax", _mBetMax);
		
		n.commit();
	}
	/**
	 * Missing entries fall back to the current field values, so the first run keeps the
	 * initializers.
	 */
	public void LoadNoteDefault(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		
		_mGameMode = sp.getInt(DEFAULT + "_mGameMode", _mGameMode);     
		_mCoinMax = sp.getInt(DEFAULT + "_mCoinMax", _mCoinMax); 
		_mBetTime = sp.getInt(DEFAULT + "_mBetTime", _mBetTime);    
		_mBetMax = sp.getInt(DEFAULT + "_mBetMax", _mBetMax );    
	}
	public void Init(){
		Save();
	}
	
	public void LoginCheckPass(){
		_mNoCheckPass = false;
		CloseScore();
	}
	
	public void Save(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor n = sp.edit();
					
		n.putString(KEY + "_mOpenScoreTime", _mOpenScoreTime); 
		n.putString(KEY + "_mPass", _mPass);
		n.putInt(KEY + "_mGameId", _mGameId);
		n.putInt(KEY + "_mUserId", _mUserId);
		
		n.putBoolean(KEY + "_mNoCheckPass", _mNoCheckPass); 
		
		mSaveScore(n);
		
		n.commit();
	}
	/**
	 * _mBet and _mWinScore are not stored, so after a restart only the total _mBetAll of an
	 * unsettled round is known.
	 */
	public void Load(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		
		_mOpenScoreTime = sp.getString(KEY + "_mOpenScoreTime", _mOpenScoreTime); 
		_mPass = sp.getString(KEY + "_mPass", _mPass);
		_mGameId = sp.getInt(KEY + "_mGameId", _mGameId);
		_mUserId = sp.getInt(KEY + "_mUserId", _mUserId);
		
		_mNoCheckPass = sp.getBoolean(KEY + "_mNoCheckPass", _mNoCheckPass);
		
		_mCoin = sp.getInt(KEY + "_mCoin", _mCoin);  
		_mBetAll = sp.getInt(KEY + "_mBetAll", _mBetAll);  
		
		_mErrorMSG = sp.getString(KEY + "_mErrorMSG", _mErrorMSG); 
	}
	
	/**
	 * Shared by Save and SaveScore so the score fields are written inside the caller's editor, and
	 * the caller must commit.
	 */
	private void mSaveScore(SharedPreferences.Editor n){
		n.putInt(KEY + "_mCoin", _mCoin);
		
		n.putInt(KEY + "_mBetAll", _mBetAll);
		
		n.putString(KEY + "_mErrorMSG", _mErrorMSG); 
		
	}
	public void SaveScore(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor n = sp.edit();
		mSaveScore(n);
		
		n.commit();
	}
	public void NoCheckPass(){
		_mNoCheckPass = true;
		Save();
	}
	public boolean IsCheckPass(){
		return !_mNoCheckPass;
	}
	/**
	 * Either branch ends in CloseScore, so changing the password zeroes the balance and persists
	 * the whole session.
	 */
	public void SetPass(String inStr){
		_mPass = inStr;
		_mUserId = 0;
		
		
		if(_mPass.length() == 0){
			CloseScore();
		}
		else{	
			
			// The user id comes from the first six characters of the hash, upper-cased, converted
			// by JMM.PassToInt and reduced modulo 10000.
			String pass = JMMMd5.Md5(_mPass + JMMTime.TIME("yyyy/MM/dd yyyy/MM/dd")); 
		
			
			int strLen = Math.min(pass.length(), 6); 
			pass = pass.substring(0, strLen);
			
			pass = pass.toUpperCase(); 
			
			_mUserId = JMM.PassToInt(pass); 
			
			_mUserId = _mUserId % 10000;
			
			
			CloseScore();
		}
	}
	public int  GetUserId(){
		return _mUserId;
	}
	public boolean IsPass(){
		return _mPass.length() != 0;
	}
	public boolean CheckPass(String inStr){
		return inStr.equals(_mPass);
	}
	
	public int GetWinScore(){
		return _mWinScore;
	}
	/**
	 * The payout is the sum of bet times rate per slot, and inRate needs at least six entries. For
	 * example, bets {10,0,0,5,0,0} with rates 2 and 3 in those slots pay 35 into the coins. The
	 * slots themselves stay set until InitBet.
	 */
	public int SetWinScore(int[] inRate, String inOpenStr) {
		int n = _mBet.length;
		_mBetAll = 0;
		_mWinScore = 0;
		for(int i = 0; i < n; i++){
			_mWinScore = _mWinScore + _mBet[i] * inRate[i];
		}
		_mCoin = _mCoin + _mWinScore; 
		
		_mErrorMSG = String.format("中途結束\r\n開： %s \r\n贏：%d \r\n",
				inOpenStr, _mWinScore);
		
		SaveScore(); 
		return _mWinScore;
	}
	
	public void CloseScore(){
		_mCoin = 0;
		_mWinScore = 0;
		Save();
	}
	public void WinToScore(){
		_mErrorMSG = "";
		_mWinScore = 0;
		SaveScore();
	}
	
	
	
	public int  GetBet(int inIndex){ 
		return _mBet[inIndex];
	}
	/**
	 * Returns the new slot total, or 0 when nothing was added. For example, with a max of 100, a
	 * slot at 90 and an input of 20, the bet grows by 10; with only 4 coins it grows by 4 to 94.
	 * Nothing is persisted here.
	 */
	public int  AddBet(int inIndex, int inCount){
		if(_mCoin <= 0){
			return 0;
		}
		if(inIndex < 0)
			return 0;
		if(inIndex >= _mBet.length){
			return 0;
		}
		// A max of 0 means no per-slot cap and is replaced by 9999999.
		int betmax = (_mBetMax == 0 ? 9999999:_mBetMax  )  ;
		
		
		int nextCount = Math.min(betmax, _mBet[inIndex] + inCount);

		int add = nextCount - _mBet[inIndex];
		if(add > 0){
			if(_mCoin < add)
				add = _mCoin;
			_mCoin -= add;
			_mBet[inIndex] += add;
			_mBetAll += add;
			return _mBet[inIndex];
		}
 

		return 0;
	}
	public int  GetCoin() {
		return _mCoin;
	}
	public boolean CheckCoin(int inSubCoin){
		return _mCoin >= inSubCoin;
	}
	/**
	 * Stamps the time as HHmm and saves the full session, not just the score.
	 */
	public void OpenCoin(int inCoin){
		_mCoin += inCoin;
		_mOpenScoreTime = JMMTime.TIME("HHmm");
		Save();
	}
	public String GetOpenCoinTime(){
		return IsPass() ? _mOpenScoreTime : "";
	}
	
	public void InitBet(){
		JMM.InitInt(_mBet);
		
		_mBetAll  = 0;
		_mWinScore = 0;
		 
	} 
	 
	
	 
	public void SetBetTime(int inTime){
		_mBetTime = inTime;
	}
	
	public int GetBetTime(){ 
		return _mBetTime;
		
	}
	
	public void SetBetMax(int inBetMax){
		_mBetMax = Math.min(inBetMax, 9999999);
	}
	
	public int GetBetMax(){
		return Math.min(_mBetMax, 9999999);
	}
	
	/**
	 * Replays only when nothing is staked yet, going through AddBet so caps and the balance still
	 * apply. It returns per-slot results, or null when a stake already exists.
	 */
	public int[] AutoBet(){
	 
		int n = _mBet.length;
		int[] ret = new int[n]; 
	 
		if(_mBetAll == 0)
		{
			for(int i = 0; i < n; i++)
			{
				ret[i] = AddBet(i, _mExitBet[i]);
			}
			SaveScore(); 
		}
		else
		{
			ret = null;
		}
		
		return ret;
	}
	/**
	 * Copies only when something was staked, so an empty round keeps the previous bets for
	 * AutoBet.
	 */
	public void BetSave(){
		if(_mBetAll == 0){
			
		}
		else
		{
			
			int n = _mBet.length;
			for(int i = 0; i < n; i++)
			{
				_mExitBet[i] = _mBet[i];
			}
			
		}
	}
	
	public int GetBetAll() {
		return _mBetAll;
	}

}
