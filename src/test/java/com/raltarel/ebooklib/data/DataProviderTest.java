/*
 * Tests the two DataProvider implementations directly, with no activity involved. It covers
 * DataFactory's keep-first instance, chapter file names, display names, download URLs and storage
 * paths. It also covers name cleanup and how a stored file is found and deleted on the test's
 * external storage.
 */
package com.raltarel.ebooklib.data;

import static org.junit.Assert.*;

import android.os.Environment;

import com.raltarel.ebooklib.Chapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {
	@Test
	public void theFirstSourceAskedForStays() {
		DataProvider provider = DataFactory.instance(DataFactory.Source.STATIC_TAFSEER_IBNE_QASEER);
		assertTrue(provider instanceof TafseerIbneQasser);
		// Asking again with a different source returns the same object, so the first source
		// requested is the one kept.
		assertSame(provider, DataFactory.instance(DataFactory.Source.STATIC_TAFEEMUL_QURAN));
	}

	@Test
	public void tafeemulQuranNamesUrlsAndPaths() {
		DataProvider provider = new TafeemulQuranDataProvider();
		Chapter[] chapters = provider.getChapters();
		assertEquals(66, chapters.length);
		// Indexes are list positions, not surah numbers: position 17 holds surah 66.
		assertEquals("066_Surah_At-Tahrim.pdf", chapters[17].getFilename());
		assertEquals("التحريم", provider.getName(17));
		assertEquals("http://quranurdu.com/Tafheem-ul-Quran%20by%20Syed%20Moududi_eBook/066_Surah_At-Tahrim.pdf",
				provider.getFileURL(chapters[17].getFilename()));
		assertEquals(Environment.getExternalStorageDirectory() + "/TafemulQuranFiles/a.pdf",
				provider.getTargetFileName("a.pdf"));
	}

	@Test
	public void tafseerIbneQasserNamesUrlsAndPaths() {
		DataProvider provider = new TafseerIbneQasser();
		Chapter[] chapters = provider.getChapters();
		assertEquals("05.pdf", chapters[4].getFilename());
		// Para six fills two positions, so later paras shift by one: positions 0 to 4 hold 01 to
		// 05, 5 and 6 hold 06A and 06B, and position 30 holds 30.
		assertEquals("30.pdf", chapters[30].getFilename());
		// A plain para's name ends in a trailing space, where the split paras end in A or B
		// instead.
		assertEquals("سپارہ نمبر 30 ", provider.getName(30));
		assertEquals("http://download3.quranurdu.com/Tafseer%20Ibn-e-Kaseer/06A.pdf", provider.getFileURL("06A.pdf"));
		assertEquals(Environment.getExternalStorageDirectory() + "/TafseerIbneKaseer/06A.pdf",
				provider.getTargetFileName("06A.pdf"));
	}

	@Test
	public void namesDropTheExtensionAndSurahPrefix() {
		// getNameOnly turns 002_Surah_Al-Baqra_Part1.pdf into 002 Baqra Part1, while
		// getStringNameArray only swaps underscores for spaces and drops the extension, so Surah
		// stays.
		assertEquals("002 Baqra Part1", DataProvider.getNameOnly("002_Surah_Al-Baqra_Part1.pdf"));
		assertArrayEquals(new String[] {"010 Surah Yunus", "06A"},
				new TafseerIbneQasser().getStringNameArray(new String[] {"010_Surah_Yunus.pdf", "06A.pdf"}));
	}

	@Test
	public void aStoredFileIsFoundAndDeleted() throws Exception {
		DataProvider provider = new TafseerIbneQasser();
		File file = new File(provider.getTargetFileName("01.pdf"));
		file.getParentFile().mkdirs();
		file.createNewFile();
		// Status comes from whether the file exists when the chapters are read: 01.pdf exists and
		// 02.pdf does not.
		assertEquals(Chapter.DownloadStatus.downloaded, provider.getChapters()[0].getDownloadStatus());
		assertEquals(Chapter.DownloadStatus.not_downloaded, provider.getChapters()[1].getDownloadStatus());
		provider.deleteFile("01.pdf");
		assertFalse(provider.doesFileExist("01.pdf"));
		// Deleting the same, now missing, file a second time must not throw.
		provider.deleteFile("01.pdf");
	}
}
