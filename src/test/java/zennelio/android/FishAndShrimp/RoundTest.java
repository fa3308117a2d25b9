package zennelio.android.FishAndShrimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

import standin.GL10StandIn;

public class RoundTest extends GameTest {
	private static final String[] NAME = { "金幣", "螃蟹", "金魚", "公雞", "蝦子", "葫蘆" };

	/**
	 * 10 on each of the six faces; a face pays its stake times one more than the dice showing it.
	 */
	private static int Win(final String inDice) {
		int win = 0;
		for (int face = 0; face < 6; face++) {
			// Counts the occurrences of a face by the drop in length once its digit is removed;
			// for "113", face 1 gives 2 and pays 10 × 3 = 30, face 3 pays 20, so Win is 50.
			final int count = inDice.length() - inDice.replace("" + face, "").length();
			win += (count > 0) ? 10 * (count + 1) : 0;
		}
		return win;
	}

	/**
	 * A GL10 that numbers the textures it makes and, for each die drawn (six faces of three
	 * floats a vertex), keeps the texture of the face nearest the viewer (the largest z).
	 */
	private static final class DiceGL implements InvocationHandler {
		final GL10 _mStandIn = GL10StandIn.Create(null);
		final TreeSet<Integer> _mDiceTextures = new TreeSet<Integer>();
		final List<Integer> _mTop = new ArrayList<Integer>();
		final float[] _mMatrix = new float[16];
		FloatBuffer _mVertex;
		int _mTextures = 0;
		int _mTexture = 0;
		float _mTopZ = 0;

		@Override
		public Object invoke(final Object inProxy, final Method inMethod, final Object[] inArgs) throws Exception {
			final String name = inMethod.getName();
			if (name.equals("glGenTextures"))
				((int[]) inArgs[1])[(Integer) inArgs[2]] = ++_mTextures;
			if (name.equals("glBindTexture"))
				_mTexture = (Integer) inArgs[1];
			if (name.equals("glLoadMatrixf"))
				System.arraycopy((float[]) inArgs[0], (Integer) inArgs[1], _mMatrix, 0, 16);
			// Only three-float vertices are tracked; any other pointer clears _mVertex, so the
			// draws that follow are ignored.
			if (name.equals("glVertexPointer"))
				_mVertex = ((Integer) inArgs[0] == 3) ? (FloatBuffer) inArgs[3] : null;
			if (name.equals("glDrawArrays") && _mVertex != null)
				mFace((Integer) inArgs[1] * 3);
			return inMethod.invoke(_mStandIn, inArgs);
		}

		private void mFace(final int inFirst) {
			float z = 0;
			// Sums the view-space z of the face's four vertices from the matrix's third row
			// (indices 2, 6, 10 in column-major order); the translation is left out because it is
			// the same for every face of one die.
			for (int v = inFirst; v < inFirst + 12; v += 3) {
				z += _mVertex.get(v) * _mMatrix[2] + _mVertex.get(v + 1) * _mMatrix[6] + _mVertex.get(v + 2) * _mMatrix[10];
			}
			_mDiceTextures.add(_mTexture);
			// A draw starting at vertex 0 begins a new die, so it opens a new slot
			// unconditionally; later faces replace it only when they are nearer.
			if (inFirst == 0 || z > _mTopZ) {
				_mTopZ = z;
				if (inFirst == 0)
					_mTop.add(0);
				_mTop.set(_mTop.size() - 1, _mTexture);
			}
		}

		/**
		 * The faces on top of the last three dice drawn; RDice makes DICE_IMG_0 to 5 in order.
		 */
		String Faces() {
			String faces = "";
			for (int i = _mTop.size() - 3; i < _mTop.size(); i++) {
				// The rank of the top texture among all die textures gives the face number 0 to 5,
				// for example textures 7 to 12 with 9 on top give "2".
				faces += _mDiceTextures.headSet(_mTop.get(i)).size();
			}
			return faces;
		}
	}

	@Test
	public void EachDieShowsTheRolledFaceToThePlayer() {
		final DiceGL gl = new DiceGL();
		Open((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, gl));
		Until("spoken: 請下注", 5000);
		AddScore100(null);
		for (int round = 0; round < 2; round++) {
			Tap(BET_X[0], BET_Y[0]);
			Tap(725, 430);
			Until("spoken: 請下注", 40000);
			assertEquals(Prefs("RDice").getString("HITSTORY0", ""), gl.Faces());
		}
	}

	private void BetOnAll() {
		for (int i = 0; i < 6; i++) {
			Tap(BET_X[i], BET_Y[i]);
		}
	}

	@Test
	public void ARoundPaysTheFacesThatCameUp() {
		OpenToBet();
		AddScore100(null);
		Tap(COIN_X[1], COIN_Y);
		BetOnAll();
		// Coin 1 stakes 10 on each of six faces: 100 − 60 = 40.
		assertEquals(40, Coin());
		Tap(725, 430);
		assertTrue(Saw("spoken: 下好離手"));
		final String dice = Prefs("RDice").getString("HITSTORY0", "");
		// The payout is already credited when the round starts, before any die is announced.
		assertEquals(40 + Win(dice), Coin());
		assertTrue(Prefs("TABLE").getString("TABLE_mErrorMSG", "").startsWith("中途結束"));
		for (int i = 0; i < 3; i++) {
			assertTrue(Until("spoken: " + NAME[dice.charAt(i) - '0'], 15000));
		}
		assertTrue(Until("spoken: 您贏了", 2000));
		Frames(10000);
		assertEquals("", Prefs("TABLE").getString("TABLE_mErrorMSG", "?"));

		Restart();
		Until("spoken: 請下注", 5000);
		Tap(725, 430);
		assertEquals(dice, Prefs("RDice").getString("HITSTORY1", ""));
	}

	@Test
	public void TheCountdownStartsTheRoundAndAutoRepeatsTheBet() {
		OpenToBet();
		AddScore100(null);
		Tap(COIN_X[1], COIN_Y);
		BetOnAll();
		Tap(725, 430);
		Until("spoken: 請下注", 40000);
		final int coin = Coin();
		// The countdown must start a round by itself within about 10 s and repeat the previous 60
		// stake.
		Tap(725, 355);
		assertTrue(Until("spoken: 下好離手", 10100));
		assertEquals(coin - 60 + Win(Prefs("RDice").getString("HITSTORY0", "")), Coin());
	}

	@Test
	public void HoldingRepeatsTheBet() {
		OpenToBet();
		AddScore100(null);
		Touch(MotionEvent.ACTION_DOWN, BET_X[2], BET_Y[2]);
		Frames(1100);
		Touch(MotionEvent.ACTION_UP, BET_X[2], BET_Y[2]);
		Frames(16);
		// One stake of 1 would leave 99, so this proves holding placed more than one bet.
		assertTrue(Coin() < 99);
	}

	@Test
	public void NoCoinsNoBet() {
		OpenToBet();
		Tap(BET_X[0], BET_Y[0]);
		assertEquals(0, Prefs("TABLE").getInt("TABLE_mBetAll", 0));
		assertFalse(Saw("sound: 01-2.WAV at 0.1"));
	}

	@Test
	public void PastTheCoinMaxTheBoxShowsInstead() {
		OpenToBet();
		// Coins are written straight into the saved table, and the restart loads them.
		Prefs("TABLE").edit().putInt("TABLE_mCoin", 10000).commit();
		Restart();
		Until("spoken: 請下注", 5000);
		Tap(BET_X[0], BET_Y[0]);
		assertEquals("超過限紅", Title());
		assertEquals(10000, Coin());
	}
}
