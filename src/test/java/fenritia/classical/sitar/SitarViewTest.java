/*
 * Tests the sitar view's touch handling on a real activity. Each test reaches the view's SoundPool
 * through reflection and uses its shadow to see which note resources played. The vibrator shadow
 * shows whether a touch vibrated. The static helpers build MotionEvents whose pointers sit on
 * chosen strings, using each string's height on the display. VotersDialogTest uses these helpers
 * too. Read through reflection, each string's rectangle shows whether the press animation moved
 * it.
 */
package fenritia.classical.sitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SitarViewTest {
	/**
	 * Same order as SoundPoolPlayer, so index k is string k's note.
	 */
	static final int[] NOTES = { R.raw.note0, R.raw.note1, R.raw.note2, R.raw.note3, R.raw.note4,
			R.raw.note5, R.raw.note6 };
	MainActivity activity;
	SitarView sitar;
	ShadowSoundPool sounds;
	ShadowVibrator vibrator;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		sitar = findSitar(activity);
		Object player = ReflectionHelpers.getField(sitar, "sound");
		sounds = shadowOf((SoundPool) ReflectionHelpers.getField(player, "soundPool"));
		// The view's vibrator field is read directly, since the test is in the same package.
		vibrator = shadowOf(sitar.vibrator);
	}

	static SitarView findSitar(MainActivity activity) {
		// The sitar is found as child 0 of the layout that holds the option arrow, so a change in
		// layout order breaks this lookup.
		return (SitarView) ((ViewGroup) activity.findViewById(R.id.option_btn).getParent()).getChildAt(0);
	}

	/** The centre of string k as setup() lays it out: 20% to 80% of the display height. */
	static float stringY(MainActivity activity, int k) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(size);
		// For a 1920-pixel-high display, string 0 lies at 384 and string 6 at 1920 times 0.8, or
		// 1536.
		return size.y * (0.2f + 0.1f * k);
	}

	/** An event whose pointers, ids 0 up, lie on the given strings; the last one acts. */
	static MotionEvent touch(MainActivity activity, int action, int... strings) {
		int n = strings.length;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Pointers are spaced 20 pixels apart, at 50, 70, 90 and so on, so no two coincide.
			coords[i].x = 50 + 20 * i;
			coords[i].y = stringY(activity, strings[i]);
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			// A pointer-down names its acting pointer in the action's index bits; with three
			// pointers, index 2 shifted by 8 and ORed with 5 gives 0x205.
			action |= (n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	Rect rect(int k) {
		// This returns the view's live array entry, so callers copy a Rect before touching the
		// view if they want its resting state.
		return ((Rect[]) ReflectionHelpers.getField(sitar, "stringRects"))[k];
	}

	@Test
	public void eachStringPlaysItsOwnNoteAndVibrates() {
		// The pool's shadow keeps every play, so after string k, notes 0 to k have played and none
		// above.
		for (int k = 0; k < 7; k++) {
			sitar.onTouchEvent(touch(activity, MotionEvent.ACTION_DOWN, k));
			sitar.onTouchEvent(touch(activity, MotionEvent.ACTION_UP, k));
			for (int j = 0; j < 7; j++) {
				assertEquals("string " + k + ", note " + j, j <= k, sounds.wasResourcePlayed(NOTES[j]));
			}
		}
		assertTrue(vibrator.isVibrating());
		assertEquals(200, vibrator.getMilliseconds());
	}

	@Test
	public void vibrationAndAnimationFollowTheSettings() {
		PrefeUtil.getInstance().saveVibration(activity, false);
		// Copied because the press moves the live rectangle in place.
		Rect rest = new Rect(rect(2));
		sitar.onTouchEvent(touch(activity, MotionEvent.ACTION_DOWN, 2));
		assertTrue(sounds.wasResourcePlayed(NOTES[2]));
		assertFalse(vibrator.isVibrating());
		// With animation on, a pressed string drops by sitar.offset and comes back on release.
		assertEquals(rest.top + sitar.offset, rect(2).top);
		sitar.onTouchEvent(touch(activity, MotionEvent.ACTION_UP, 2));
		assertEquals(rest, rect(2));

		PrefeUtil.getInstance().saveAnimation(activity, false);
		sitar.onTouchEvent(touch(activity, MotionEvent.ACTION_DOWN, 2));
		// Two plays of note 2, one from each press, while the rectangle stays put now that
		// animation is off.
		assertEquals(2, sounds.getResourcePlaybacks(NOTES[2]).size());
		assertEquals(rest, rect(2));
	}

	@Test
	public void aHeldStringAndAFifthFingerStaySilent() {
		sitar.onTouchEvent(touch(activity, MotionEvent.ACTION_DOWN, 0));
		// A second finger landing on the already-held string 0 must not replay it.
		sitar.onTouchEvent(touch(activity, MotionEvent.ACTION_POINTER_DOWN, 0, 0));
		assertEquals(1, sounds.getResourcePlaybacks(NOTES[0]).size());

		// The fourth pointer lands on string 2 and plays it; the fifth, on string 3, stays silent.
		sitar.onTouchEvent(touch(activity, MotionEvent.ACTION_POINTER_DOWN, 0, 0, 1, 2));
		sitar.onTouchEvent(touch(activity, MotionEvent.ACTION_POINTER_DOWN, 0, 0, 1, 2, 3));
		assertTrue(sounds.wasResourcePlayed(NOTES[2]));
		assertFalse(sounds.wasResourcePlayed(NOTES[3]));
	}
}
