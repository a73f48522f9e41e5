/*
 * The start command's launcher: starts MainActivity on Robolectric with the device stand-ins and
 * a 480x800 surface, draws frames until the menu shows and prints the screen that shows.
 */
package com.telneria.icebubble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		final Device device = Device.start(480, 800);
		device.drawUntil(() -> device.screen() instanceof MenuScreen, 30);
		System.out.println("IceBubble shows " + device.screen().getClass().getSimpleName() + " on a "
				+ device.width + "x" + device.height + " surface");
	}
}
