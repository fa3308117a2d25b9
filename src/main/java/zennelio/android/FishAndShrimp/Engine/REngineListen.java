/*
 * Lists the callbacks the engine gives its parts: file access, CSV loading, debug output, menu,
 * option and quit events, and table lookup; REngine implements it.
 */
package zennelio.android.FishAndShrimp.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;

public interface REngineListen {
	public JMMInterface.IFile FileListen();
	public JMMStringArray LoadCSV(final String inFileName);
	public void OnDebug(final String inStr);
	public void OnMenuStart();
	public RPKTable GetTable();
	public void OnOption();
	public void QuitGame();
}
