/*
 * Tests the table's betting, refund, score, password and auto-bet rules through RPKTable, and the
 * dice's rates and saved history through RDice. Each test gets a new table built on a fresh
 * Activity. Numbers in the assertions are traced from the stakes placed.
 */
package zennelio.android.FishAndShrimp.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMd5;
import com.example.android.apis.JMMTime;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennelio.android.FishAndShrimp.Engine.FishAndShrimp.RDice;

/**
 * The rules the rounds rest on: the table's stakes, score and password, and the dice's rates.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Activity _mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	private final RPKTable _mTable = new RPKTable(new RUI(_mActivity, null, new JMMUI(), null, false));

	@Test
	public void AddBetCapsTheSlotAndSpendsOnlyTheCoinsHeld() {
		// AddBet returns the slot's new total, or 0 when nothing could be added. With no coins,
		// and for slot 6, nothing is added. After 90 coins in slot 0, a further 20 spends only the
		// 4 left, giving 94.
		assertEquals(0, _mTable.AddBet(0, 10));
		_mTable.OpenCoin(94);
		assertEquals(0, _mTable.AddBet(6, 10));
		assertEquals(90, _mTable.AddBet(0, 90));
		assertEquals(94, _mTable.AddBet(0, 20));
		assertEquals(0, _mTable.AddBet(1, 10));

		_mTable.OpenCoin(200);
		// 200 more coins are offered, but slot 0 stops at 100 (94 plus 6). Once the slot is full,
		// AddBet returns 0. SetBetMax(0) lifts the cap, so 100 more gives 200.
		assertEquals(100, _mTable.AddBet(0, 10));
		assertEquals(0, _mTable.AddBet(0, 10));
		_mTable.SetBetMax(0);
		assertEquals(200, _mTable.AddBet(0, 100));
	}

	@Test
	public void TheCoinMaxStopsBetsUnlessItIsZero() {
		_mTable.SetCoinMax(100);
		_mTable.OpenCoin(100);
		// With a coin limit of 100 and 100 coins held, CheckCoin refuses. A limit of 0 means no
		// limit.
		assertFalse(_mTable.CheckCoin());
		_mTable.SetCoinMax(0);
		assertTrue(_mTable.CheckCoin());
	}

	@Test
	public void AStakeLeftIsRefundedOnceAndAResultIsReportedUntilCredited() {
		_mTable.OpenCoin(100);
		_mTable.AddBet(0, 30);
		// An unsettled stake is reported with its amount and returned to the coins. The report
		// appears only once: GetCoin shows 100, and the next report is empty.
		assertEquals("中途斷線\r\n反還押注金 30", _mTable.GetErrorStr());
		assertEquals(100, _mTable.GetCoin());
		assertEquals("", _mTable.GetErrorStr());

		_mTable.InitBet();
		_mTable.AddBet(0, 10);
		_mTable.AddBet(1, 5);
		// Stakes of 10 and 5 at rates 2 and 3 win 10×2 + 5×3 = 35. The coins go from 100, less 15
		// staked, plus 35, to 120.
		assertEquals(35, _mTable.SetWinScore(new int[] { 2, 3, 0, 0, 0, 0 }, "蟹魚雞"));
		assertEquals(120, _mTable.GetCoin());
		assertEquals("中途結束\r\n開： 蟹魚雞 \r\n贏：35 \r\n", _mTable.GetErrorStr());
		// The result stays in the report until WinToScore credits it.
		_mTable.WinToScore();
		assertEquals("", _mTable.GetErrorStr());
	}

	@Test
	public void APasswordGivesTheOperatorCodeAndClearsTheScore() {
		// "abc" is the standard MD5 test input. PassToInt reads the digits as hexadecimal.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", JMMMd5.Md5("abc"));
		assertEquals(0x900150, JMM.PassToInt("900150"));
		_mTable.OpenCoin(100);
		_mTable.SetPass("1234");
		assertTrue(_mTable.CheckPass("1234"));
		assertFalse(_mTable.CheckPass("12345"));
		// Setting a password clears the coins. CheckPass accepts only the exact password.
		assertEquals(0, _mTable.GetCoin());
		final String md5 = JMMMd5.Md5("1234" + JMMTime.TIME("yyyy/MM/dd yyyy/MM/dd"));
		// The user id is the first six hex digits of the MD5 of the password joined with
		// JMMTime.TIME's string, taken mod 10000.
		assertEquals(Integer.parseInt(md5.substring(0, 6), 16) % 10000, _mTable.GetUserId());
		_mTable.SetPass("");
		assertFalse(_mTable.IsPass());
	}

	@Test
	public void AutoBetRepeatsTheLastStakesOnAnEmptyTable() {
		_mTable.OpenCoin(100);
		_mTable.AddBet(2, 10);
		_mTable.AddBet(5, 1);
		// With nothing saved, AutoBet places nothing and returns null.
		assertNull(_mTable.AutoBet());
		_mTable.BetSave();
		_mTable.InitBet();
		// Saving an empty table keeps the earlier stakes, so AutoBet places 10 and 1 again: 100 −
		// 11 − 11 = 78.
		_mTable.BetSave();
		assertArrayEquals(new int[] { 0, 0, 10, 0, 0, 1 }, _mTable.AutoBet());
		assertEquals(78, _mTable.GetCoin());
	}

	@Test
	public void EachFaceThatCameUpRatesOneMoreThanItsDiceAndTheHistoryIsKept() {
		final JOpenGLDevice device = new JOpenGLDevice(800, 480);
		final RDice dice = new RDice(_mActivity, device);
		dice.RandomDice();
		final int[] rate = dice.GetRate();
		final String[] names = { "金幣", "螃蟹", "金魚", "公雞", "蝦子", "葫蘆" };
		for (int face = 0; face < 6; face++) {
			final long count = Arrays.stream(dice.GetOpenNameArray()).filter(names[face]::equals).count();
			// A face that came up on n dice rates n + 1, so a face on two dice rates 3. A face
			// that did not come up rates 0.
			assertEquals((count > 0) ? count + 1 : 0, rate[face]);
		}
		dice.Save();
		final String row = _mActivity.getSharedPreferences("RDice", Context.MODE_PRIVATE).getString("HITSTORY0", "");
		final RDice again = new RDice(_mActivity, device);
		// A second save moves the earlier row to HITSTORY1.
		again.Save();
		assertEquals(row, _mActivity.getSharedPreferences("RDice", Context.MODE_PRIVATE).getString("HITSTORY1", ""));
	}
}
