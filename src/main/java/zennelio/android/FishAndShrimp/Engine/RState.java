/*
 * Integer ids for the procedure states that mCheckState compares. Derived values are BET_RUN 10
 * and GAME_OPEN_DICE 50, and LOAD_BACK_RUN shares 300 with LOAD_BACK_START.
 */
package zennelio.android.FishAndShrimp.Engine;

class RState {
	public final static int  NOMO = 0;  
	public final static int  BEGIN_STATE = NOMO;
	public final static int  BET_START = 5;   
	public final static int  BET_SHAKE = 7;   
	public final static int  BET_RUN = BET_SHAKE + 3;   
	
	public final static int  GAME_OPEN_DICE = BET_RUN + 40; 
	public final static int  GAME_START = 30;
	public final static int  GAME_CLOSE_DICE = 90;    
	public final static int  GAME_SHOW_WIN = 70;    

	public final static int  NEXT_GAME = 200;
    public final static int  LOAD_BACK_START = 300;
    public final static int  LOAD_BACK_RUN = LOAD_BACK_START ;
	 
}
