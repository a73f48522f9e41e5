/*
 * Checks RateInfo.getShootRate for bands 1 to 6 and pool sizes 3 to 7. Each table holds strictly
 * rising cumulative thresholds that end at 10000, and the colours take even steps. The two entries
 * past the colours split the rest equally, and that rest grows with the band while staying under
 * 1000. Any other band or size gives an empty table.
 */
package com.telneria.icebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RateInfoTest {
	RateInfo rateInfo = new RateInfo();

	@Test
	public void tablesAreCumulativeToTenThousandWithTheSpecialsShareGrowingByBand() {
		float lastShare = 0;
		for (int band = 1; band <= 6; band++) {
			for (int colors = 1; colors <= 5; colors++) {
				float[] table = rateInfo.getShootRate(band, colors + 2);
				assertEquals(colors + 2, table.length);
				for (int i = 1; i < table.length; i++) {
					assertTrue(table[i] > table[i - 1]);
				}
				assertEquals(10000, table[table.length - 1], 0.01f);
				// The colours share the rest evenly.
				assertEquals(table[0] * colors, table[colors - 1], 1);
			}
			float[] table = rateInfo.getShootRate(band, 4);
			// With size 4 there are two colours, so table[1] closes the colours and the remainder
			// belongs to the last two entries.
			float share = 10000 - table[1];
			assertTrue(share > lastShare && share < 1000);
			assertEquals(share / 2, table[3] - table[2], 0.5f);
			lastShare = share;
		}
	}

	@Test
	public void noTableOutsideTheBandsAndPoolSizes() {
		assertEquals(0, rateInfo.getShootRate(0, 4).length);
		assertEquals(0, rateInfo.getShootRate(7, 4).length);
		assertEquals(0, rateInfo.getShootRate(1, 2).length);
		assertEquals(0, rateInfo.getShootRate(1, 8).length);
	}
}
