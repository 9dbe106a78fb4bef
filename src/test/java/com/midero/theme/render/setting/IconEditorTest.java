/*
 * Drives the icon-order editor through its grid. Each test saves an order to the settings store,
 * builds the activity, acts on the grid and checks both the adapter and the stored order. The
 * adapter holds one entry more than there are icons: the cell past the last icon is clicked to add
 * one. Cancel leaves the saved order untouched, while confirm writes the edited order back to the
 * store.
 */
package com.midero.theme.render.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.PopupWindow;

import com.midero.theme.Harness;
import com.midero.theme.R;
import com.midero.theme.render.RingTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The icon editor as the options menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class IconEditorTest {
	private SettingsStore store;

	@Before
	public void setUp() {
		Harness.behindGate();
		store = new SettingsStore(RuntimeEnvironment.getApplication());
	}

	/**
	 * The order is stored before the activity is built so the editor starts from it, and
	 * RingTest.idle runs before the grid is touched.
	 */
	private TuBiaoZengShanActivity open(int[] order) {
		store.saveTubiaoOrder(order);
		TuBiaoZengShanActivity editor = Robolectric.buildActivity(TuBiaoZengShanActivity.class)
				.setup().get();
		RingTest.idle();
		return editor;
	}

	@Test
	public void addOffersTheMissingIconAndCancelKeepsTheSavedOrder() {
		TuBiaoZengShanActivity editor = open(new int[] { 1, 2, 3, 4, 5, 6, 7 });
		GridView grid = (GridView) editor.findViewById(R.id.tubiao_gridview1);
		// With seven icons the grid's cell at position 7 lies past the icons; clicking it opens
		// the popup listing icons not yet placed, here only one.
		grid.performItemClick(grid.getChildAt(7), 7, 7);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView missing = (GridView) popup.getContentView().findViewById(R.id.tubiao_gridview2);
		assertEquals(1, missing.getCount());
		missing.performItemClick(null, 0, 0);
		assertFalse(popup.isShowing());
		// Nine entries are eight icons plus the extra cell, and the added icon sits at position 7
		// with order 8.
		assertEquals(9, editor.adapter.getCount());
		assertEquals(8, ((IconItem) editor.adapter.getItem(7)).order);
		editor.findViewById(R.id.tubiao_quxiao).performClick();
		// Cancel reports result code 1, and the store still holds the seven saved icons although
		// the adapter had eight.
		assertEquals(1, shadowOf(editor).getResultCode());
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7 }, store.loadTubiaoOrder());
	}

	@Test
	public void removingStopsAtFourIcons() {
		TuBiaoZengShanActivity editor = open(new int[] { 1, 2, 3, 4, 5 });
		GridView grid = (GridView) editor.findViewById(R.id.tubiao_gridview1);
		// Five icons give six adapter entries; dragging icon 1 out leaves four icons plus the
		// extra cell, hence 5.
		RingTest.drag(editor, grid.getChildAt(0), editor.removeZone);
		assertEquals(5, editor.adapter.getCount());
		// At four icons a further drag is refused, so the count stays 5.
		RingTest.drag(editor, grid.getChildAt(0), editor.removeZone);
		assertEquals(5, editor.adapter.getCount());
		editor.findViewById(R.id.tubiao_queding).performClick();
		// Confirm stores what is left, with the first icon gone.
		assertArrayEquals(new int[] { 2, 3, 4, 5 }, store.loadTubiaoOrder());
	}
}
