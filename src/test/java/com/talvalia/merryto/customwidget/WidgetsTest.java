/*
 * Robolectric checks of custom widgets: show places each in a plain Activity at a fixed pixel size
 * and lays it out, and drag sends a down, ten evenly spaced moves 30 ms apart and an up. The tests
 * tap the clear icon of ClearEditText, swipe a NoScrollViewPager, read corner pixels of a drawn
 * RoundedCornerImageView and pull a PullToRefreshListView short of and past its refresh point.
 */
package com.talvalia.merryto.customwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvalia.merryto.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private Activity activity;

	@Before
	public void openScreen() {
		// setup runs create, start and resume, giving a window to attach views to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Puts the view on screen at the given size in pixels and lays it out. */
	private <T extends View> T show(T view, int width, int height) {
		FrameLayout root = new FrameLayout(activity);
		root.addView(view, new FrameLayout.LayoutParams(width, height));
		activity.setContentView(root);
		// Idling runs the pending layout pass, so getWidth and getHeight are real afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	/** A finger going down at (x, y0), moving to (x1, y1) in steps and lifting there. */
	private static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// Every event shares t as its down time, which marks them as one gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void clearIconEmptiesTheField() {
		ClearEditText field = show(new ClearEditText(activity), 600, 120);
		field.requestFocus();
		field.setText("13800000001");
		// The tap lands 5 px left of the right padding, at mid height of the 120 px field.
		int x = field.getWidth() - field.getPaddingRight() - 5;
		long t = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 60, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 60, 0));
		assertEquals("", field.getText().toString());
	}

	@Test
	public void noScrollViewPagerIgnoresSwipes() {
		NoScrollViewPager pager = new NoScrollViewPager(activity);
		// Two pages give a swipe somewhere to go, so staying on page 0 comes from the pager
		// refusing it.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(activity);
				container.addView(page);
				return page;
			}
		});
		show(pager, 600, 600);
		// A 500 px right-to-left swipe, enough for an ordinary ViewPager to move to page 1.
		drag(pager, 550, 300, 50, 300);
		// Lets any pending scroll settle before the current item is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roundedCornerImageViewRoundsItsCorners() {
		RoundedCornerImageView image = show(new RoundedCornerImageView(activity), 200, 200);
		// Red fills the whole view, so transparent pixels can only come from the rounding.
		image.setBackgroundColor(Color.RED);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(bitmap));
		// Pixels near the top-left and bottom-right corners must be clear, while the centre and
		// the middle of the top edge stay red.
		assertEquals(0, Color.alpha(bitmap.getPixel(2, 2)));
		assertEquals(0, Color.alpha(bitmap.getPixel(197, 197)));
		assertEquals(Color.RED, bitmap.getPixel(100, 100));
		assertEquals(Color.RED, bitmap.getPixel(100, 2));
	}

	@Test
	public void pullToRefreshListViewCallsItsListenerWhenPulled() {
		// 1000 px tall so both drags stay over the view.
		PullToRefreshListView list = show(new PullToRefreshListView(activity), 600, 1000);
		boolean[] refreshed = new boolean[1];
		list.setOnRefreshListener(() -> refreshed[0] = true);
		// A 60 px drag gives a pull of 30 px, below the 50dp header height, so no refresh; the 550
		// px drag gives 275 and passes it.
		drag(list, 300, 50, 300, 110);
		assertEquals(false, refreshed[0]);
		drag(list, 300, 50, 300, 600);
		assertTrue(refreshed[0]);
	}
}
