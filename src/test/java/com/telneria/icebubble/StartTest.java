/*
 * Starts the app and checks what a fresh start leaves. The banner is the last content child,
 * pinned at bottom centre, the notification service is started and one interstitial is loaded.
 * info.tex is written with no level open, and a 480x800 surface gets the atlas-h/ image set with a
 * 480-wide menu background.
 */
package com.telneria.icebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.topgame.sdk.ad.LoopFullAd;

import org.junit.Test;

public class StartTest extends AppTestCase {
	@Test
	public void startShowsTheMenuWithTheHighImageSet() throws Exception {
		startToMenu();
		ViewGroup content = device.activity.findViewById(android.R.id.content);
		TextView banner = (TextView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(NotificationService.class.getName(),
				shadowOf(device.activity).getNextStartedService().getComponent().getClassName());
		assertEquals(1, LoopFullAd.loadCount);
		assertTrue(Gdx.files.local("info.tex").exists());
		assertEquals(0, Utilities.info.x_active_count);
		assertEquals("atlas-h/", Settings.atlapath);
		assertEquals(480, Assets.menu_bg.getRegionWidth());
		assertTrue(Assets.assetManager.isLoaded("atlas-h/game_main.tex", TextureAtlas.class));
	}

	@Test
	public void aSurfaceUnder200PixelsTakesTheLowImageSet() throws Exception {
		// A 180x300 surface takes the low set: atlas-l/ with RATE 0.5, so the menu background and
		// Settings.WIDTH are 240, half the high set's 480.
		device = Device.start(180, 300);
		assertShows(MenuScreen.class);
		assertEquals("atlas-l/", Settings.atlapath);
		assertEquals(0.5f, Settings.RATE, 0);
		assertEquals(240, Assets.menu_bg.getRegionWidth());
		assertEquals(240, Settings.WIDTH);
	}
}
