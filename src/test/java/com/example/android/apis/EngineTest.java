/*
 * Robolectric tests for engine pieces that run without a game: vector maths, ad views, Big5 CSV
 * lookup, touch latching, speech, image hit tests and matrix order. Each test builds its own
 * objects on a fresh Activity. The speech tests fire the shadowed TextToSpeech's init listener by
 * hand, and the image test gives the device a GL10 so textures can be created.
 */
package com.example.android.apis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android.apis.JSpeak.JSpeakEngine;
import com.example.android.apis.JSpeak.JSpeakPlayer;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.GL10StandIn;

/**
 * The engine's own rules, and the library calls no game job reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private final Activity _mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void Vector2() {
		final JOpenGLVector2 v = new JOpenGLVector2();
		// The vector from (1,2) to (4,6) is (3,4), of length 5. Normal returns that length and
		// scales the vector to (0.6,0.8). Add then sums the two points to (5,8).
		v.Vec(new JOpenGLVector2(1, 2), new JOpenGLVector2(4, 6));
		assertEquals(5.0f, v.Length(), 1e-6f);
		assertEquals(5.0f, v.Normal(), 1e-6f);
		assertEquals(0.8f, v.y, 1e-6f);
		v.Add(new JOpenGLVector2(1, 2), new JOpenGLVector2(4, 6));
		assertEquals(8.0f, v.y, 1e-6f);
		final JOpenGLVector2 zero = new JOpenGLVector2();
		// A zero vector normalises to length 0 rather than dividing by zero.
		assertEquals(0.0f, zero.Normal(), 0.0f);
	}

	@Test
	public void AMediumRectangleNeedsTheBannerAndCloses() {
		final JAdsEngine ads = new JAdsEngine(_mActivity, true, "B", "I", null);
		final LinearLayout medium = new LinearLayout(_mActivity);
		// A medium rectangle is only placed once a banner exists. Before BCreate, MCreate adds
		// nothing.
		ads.MCreate(medium);
		assertEquals(0, medium.getChildCount());
		ads.BCreate(new LinearLayout(_mActivity), null, JAdsEngine.SIZE_BANNER, JAdsEngine.ADMOB_POS_TOP);
		ads.MCreate(medium);
		assertTrue(medium.getChildAt(0) instanceof AdView);
		ads.MClose();
		assertEquals(0, medium.getChildCount());
		assertEquals(View.GONE, medium.getVisibility());
	}

	@Test
	public void BShowTogglesTheBannersBackView() {
		final JAdsEngine ads = new JAdsEngine(_mActivity, true, "B", "I", null);
		final View back = new View(_mActivity);
		ads.BCreate(new LinearLayout(_mActivity), back, JAdsEngine.SIZE_BANNER, JAdsEngine.ADMOB_POS_TOP);
		ads.BShow(false);
		// BShow posts its change to the main thread, so the looper is idled before the back view
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, back.getVisibility());
		ads.BShow(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, back.getVisibility());
	}

	@Test
	public void Big5RowsAreFoundByTheirFirstCell() throws IOException {
		final JMMStringArray csv = new JMMStringArray();
		// The text is encoded as Big5 because that is what LoadCSVBig5 decodes. The trailing comma
		// yields an empty last cell.
		csv.LoadCSVBig5(new ByteArrayInputStream("鍵,檔案\r\n金魚,fish.png,1,\r\n".getBytes("Big5")));
		assertArrayEquals(new String[] { "金魚", "fish.png", "1", "" }, csv.Find("金魚"));
		// Only the first cell is a key, so a value found in another column matches nothing.
		// Loading null empties the table.
		assertNull(csv.Find("fish.png"));
		csv.LoadCSVBig5(null);
		assertNull(csv.Find("金魚"));
	}

	private static void Touch(final JMMUI inUI, final int inAction, final float inX, final float inY) {
		// The down time and event time are both 0; the touch test uses only the action and the
		// position.
		inUI.OnTouch(MotionEvent.obtain(0, 0, inAction, inX, inY, 0));
	}

	@Test
	public void TouchesLatchOnceAFrameInBackBufferPixels() {
		final JMMUI ui = new JMMUI();
		// Per the assertions, a view touch at (10,20) reads as back-buffer (20,10): x is
		// multiplied by 2 and y by 0.5.
		ui.SetBackToViewScale(2.0f, 0.5f);
		ui.Run();
		Touch(ui, MotionEvent.ACTION_DOWN, 10, 20);
		// Robolectric's clock advances exactly by the sleep, so Timei reports 16 ms between the
		// two Run calls.
		SystemClock.sleep(16);
		ui.Run();
		assertTrue(ui.BN0Down() && ui.BN0Ing() && !ui.BN0Up());
		assertEquals(20, ui.X());
		assertEquals(10, ui.Y());
		assertEquals(16, ui.Timei());
		ui.Run();
		// Down holds for only the frame that latched the press, while Ing stays on until the
		// release.
		assertTrue(!ui.BN0Down() && ui.BN0Ing());
		Touch(ui, MotionEvent.ACTION_UP, 10, 20);
		ui.Run();
		assertTrue(ui.BN0Up() && !ui.BN0Ing());
		Touch(ui, MotionEvent.ACTION_DOWN, 10, 20);
		Touch(ui, MotionEvent.ACTION_UP, 10, 20);
		ui.Run();
		// A press and a release inside one frame still show both Down and Up, and Ing is off. The
		// next frame clears both.
		assertTrue(ui.BN0Down() && ui.BN0Up() && !ui.BN0Ing());
		ui.Run();
		assertFalse(ui.BN0Down() || ui.BN0Up());
	}

	private List<String> Speech(final boolean inIsZhTW) {
		// Makes setLanguage(TAIWAN) report that the language is available. Firing the init
		// listener with SUCCESS runs SpeakCheck, which turns speech on.
		if (inIsZhTW)
			ShadowTextToSpeech.addLanguageAvailability(Locale.TAIWAN);
		JSpeakEngine.Start(_mActivity, TextToSpeech.QUEUE_FLUSH);
		final TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(tts).getSpokenTextList();
	}

	@Test
	public void SpeechStaysOffWithoutAZhTWVoice() {
		Speech(false);
		// Without a zh-TW voice, SpeakCheck leaves speech off, so SpeakText says nothing.
		JSpeakEngine.SpeakText("開");
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().isEmpty());
	}

	@Test
	public void TheSpeakPlayerSpeaksEachTextWhenDue() {
		Speech(true);
		final JSpeakPlayer player = new JSpeakPlayer();
		// The queue holds 一 (wait 500), 二 (wait 1000) and 您贏了 (wait 500), all with delay 0. Run(0)
		// speaks 一. The clock reaches 500 at Run(1), which pops 一 and speaks 二. It reaches 1000 at
		// the next Run(1), which pops 二 and speaks 您贏了. The last Run(1) completes its 500 and
		// empties the queue.
		player.Add(new String[] { "一", "二" }, 0, 500, 1000);
		player.Add("您贏了", 0, 500);
		player.Run(0);
		player.Run(499);
		assertEquals(List.of("一"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
		player.Run(1);
		player.Run(999);
		assertEquals(2, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size());
		player.Run(1);
		assertEquals("您贏了", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		player.Run(499);
		assertTrue(player.IsRun());
		player.Run(1);
		assertFalse(player.IsRun());
	}

	@Test
	public void ImagesHitWhereTheyAreDrawnAndAMissingKeyNowhere() {
		final JOpenGLDevice device = new JOpenGLDevice(800, 480);
		device.SetDevice(GL10StandIn.Create(null));
		final JMMStringArray csv = new JMMStringArray();
		// Row A gives an image file and numbers, and row R gives a rectangle with no file.
		csv.LoadCSVBig5(new ByteArrayInputStream("A,point/img/coin1.png,10,20,0,0,0,7\nR,,0,0,5,5,15,15\n".getBytes()));
		// A missing asset yields null, which Decode treats as no image.
		final JMMInterface.IFile file = inName -> {
			try {
				return _mActivity.getAssets().open(inName);
			} catch (final IOException e) {
				return null;
			}
		};
		final JOpenGLImage coin = JOpenGLImage.NewImage16(device.GetTextureBuffer(), csv, file, "A");
		assertTrue(coin.HitTest(10, 20) && coin.HitTest(49, 59));
		// Hits run from (10,20) to (49,59) inclusive, so the image covers 40 pixels each way from
		// where it is drawn.
		assertFalse(coin.HitTest(9, 20) || coin.HitTest(50, 20) || coin.HitTest(10, 60));
		final JOpenGLImage rect = new JOpenGLImage();
		rect.LoadRectCSV16(csv, "R");
		// The rectangle is tested relative to the coin at (10,20): offset (5,5) hits, and offset
		// (15,5) misses.
		assertTrue(rect.HitTest(coin, 15, 25));
		assertFalse(rect.HitTest(coin, 25, 25));
		// A key missing from the table yields an image that hits nothing.
		assertFalse(JOpenGLImage.NewImage16(device.GetTextureBuffer(), csv, file, "BN_01").HitTest(0, 0));
	}

	@Test
	public void MatrixTransformsApplyInOrder() {
		final JOpenGLMatrix m = new JOpenGLMatrix();
		m.SetScale(2.0f);
		// Scale gives row 0 as (2,0,0,0). Turning about z moves it to (0,2,0,0), and turning about
		// x then moves it to (0,0,2,0).
		m.MD3DXMatrix12RotationZA((float) (Math.PI / 2));
		m.MD3DXMatrix12RotationXA((float) (Math.PI / 2));
		m.SetTranslate(5, 6, 7);
		// SetTranslate stores (5,6,7) in the last row and MoveTranslate adds 1 to each, giving
		// (6,7,8). The final element stays 1.
		m.MoveTranslate(1, 1, 1);
		// the x axis turns to y, then y to z; the last row is the translation
		assertArrayEquals(new float[] { 0, 0, 2, 0 }, Arrays.copyOfRange(m._mM, 0, 4), 1e-6f);
		assertArrayEquals(new float[] { 6, 7, 8, 1 }, Arrays.copyOfRange(m._mM, 12, 16), 1e-6f);
	}
}
