/*
 * Reuses TafeemulQuranReaderTest's start and text helpers to check that the Tafseer Ibne Qaseer
 * list has 31 entries. Para six takes two rows, 06A and 06B, at positions 5 and 6.
 */
package com.raltarel.ebooklib;

import static com.raltarel.ebooklib.TafeemulQuranReaderTest.start;
import static com.raltarel.ebooklib.TafeemulQuranReaderTest.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TafseerIbneQasserReaderTest {
	@Test
	public void listsTheParasWithSixSplit() {
		EBookReader reader = start(TafseerIbneQasserReader.class);
		assertEquals(31, reader.getListAdapter().getCount());
		assertEquals("06A", text(reader, 5, R.id.textView1));
		assertEquals("سپارہ نمبر 6 A", text(reader, 5, R.id.textView2));
		assertEquals("06B", text(reader, 6, R.id.textView1));
		assertEquals("سپارہ نمبر 6 B", text(reader, 6, R.id.textView2));
	}
}
