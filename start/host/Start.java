package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.apis.JOpenGLSurfaceViewEX;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.GL10StandIn;
import zennelio.android.FishAndShrimp.ActivityF.FishAndShrimpActivity;
import zennelio.android.FishAndShrimp.Lib.R;

/**
 * The start: opens the game under Robolectric, its host here, and does only what the device
 * would. It gives the GL view its surface and a frame every 16 ms of Robolectric's clock, lets
 * the media player and the speech engine answer, and prints what a player sees and hears (toasts,
 * dialogs, spoken text, sounds) as it appears.
 *
 * Run: mvn -q test -Dtest=Start [-Dstart.seconds=30]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static final int FRAME = 16;

	public ActivityController<FishAndShrimpActivity> _mController;
	public FishAndShrimpActivity _mActivity;
	public JOpenGLSurfaceViewEX _mView;
	public final List<String> _mSeen = new ArrayList<String>();
	public final List<MediaPlayer> _mPlayers = new ArrayList<MediaPlayer>();
	private final List<Integer> _mPosition = new ArrayList<Integer>();
	private GL10 _mGL;
	private TextToSpeech _mTTS = null;
	private int _mSpoken = 0;
	private int _mToasts = 0;
	private int _mDialogs = 0;

	@Test
	public void Run() {
		Open(GL10StandIn.Create(null));
		Frames(Integer.getInteger("start.seconds", 30) * 1000);
	}

	/**
	 * Opens the activity on a device whose media player plays any file and whose speech engine has
	 * a zh-TW voice, then hands the GL view its surface. Each clip lasts a day, so none ends or
	 * loops within a run: Robolectric's player doubles its pending events at every loop.
	 */
	public FishAndShrimpActivity Open(final GL10 inGL) {
		_mGL = inGL;
		ShadowMediaPlayer.setMediaInfoProvider(inSource -> new ShadowMediaPlayer.MediaInfo(86400000, 0));
		ShadowMediaPlayer.setCreateListener((inPlayer, inShadow) -> {
			_mPlayers.add(inPlayer);
			_mPosition.add(-1);
		});
		ShadowTextToSpeech.addLanguageAvailability(Locale.TAIWAN);
		_mController = Robolectric.buildActivity(FishAndShrimpActivity.class).create().start().resume().visible();
		_mActivity = _mController.get();
		_mView = (JOpenGLSurfaceViewEX) ((ViewGroup) _mActivity.findViewById(R.id.opengl_view)).getChildAt(0);
		_mView.onSurfaceCreated(_mGL, null);
		_mView.onSurfaceChanged(_mGL, _mView.getWidth(), _mView.getHeight());
		Look();
		return _mActivity;
	}

	/**
	 * Runs inTime ms of the game's clock, a frame every 16 ms.
	 */
	public void Frames(final int inTime) {
		for (int time = 0; time < inTime; time += FRAME) {
			ShadowLooper.idleMainLooper(FRAME, TimeUnit.MILLISECONDS);
			if (!_mActivity.isFinishing())
				_mView.onDrawFrame(_mGL);
			Look();
		}
	}

	/**
	 * Answers a new speech engine as a device's would, then prints what is new.
	 */
	public void Look() {
		final TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		if (tts != null && tts != _mTTS) {
			_mTTS = tts;
			_mSpoken = 0;
			shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		}
		if (ShadowToast.shownToastCount() > _mToasts) {
			_mToasts = ShadowToast.shownToastCount();
			mSee("toast: " + ShadowToast.getTextOfLatestToast());
		}
		final List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; _mDialogs < dialogs.size(); _mDialogs++) {
			mSee("dialog: " + mDescribe(dialogs.get(_mDialogs)));
		}
		if (_mTTS != null) {
			final List<String> spoken = shadowOf(_mTTS).getSpokenTextList();
			for (; _mSpoken < spoken.size(); _mSpoken++) {
				mSee("spoken: " + spoken.get(_mSpoken));
			}
		}
		for (int i = 0; i < _mPlayers.size(); i++) {
			final ShadowMediaPlayer player = shadowOf(_mPlayers.get(i));
			final int position = (player.getState() == ShadowMediaPlayer.State.STARTED) ? player.getCurrentPositionRaw() : -1;
			if (position >= 0 && (_mPosition.get(i) < 0 || position < _mPosition.get(i)))
				mSee("sound: " + Clip(_mPlayers.get(i)) + " at " + player.getLeftVolume());
			_mPosition.set(i, position);
		}
	}

	/**
	 * The name in wave.fff of the clip inPlayer plays.
	 */
	public String Clip(final MediaPlayer inPlayer) {
		final DataSource source = shadowOf(inPlayer).getDataSource();
		try (ZipInputStream zip = new ZipInputStream(_mActivity.getAssets().open("wave.fff"))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (DataSource.toDataSource(_mActivity.getCacheDir().getPath() + "/" + entry.getName()).equals(source))
					return entry.getName();
			}
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	private void mSee(final String inText) {
		_mSeen.add(inText);
		System.out.println(inText.replace("\r\n", " / "));
	}

	private static String mDescribe(final Dialog inDialog) {
		if (!(inDialog instanceof AlertDialog))
			return inDialog.toString();
		final ShadowAlertDialog shadow = shadowOf((AlertDialog) inDialog);
		final StringBuilder out = new StringBuilder("[" + shadow.getTitle() + "]");
		if (shadow.getMessage() != null && shadow.getMessage().length() > 0)
			out.append(" ").append(shadow.getMessage());
		final ListView list = ((AlertDialog) inDialog).getListView();
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.append(i == 0 ? " " : " | ").append(list.getAdapter().getItem(i));
		}
		final TextView text = (shadow.getView() == null) ? null : shadow.getView().findViewById(R.id.openscore_00);
		if (text != null)
			out.append(" ").append(text.getText());
		return out.toString();
	}
}
