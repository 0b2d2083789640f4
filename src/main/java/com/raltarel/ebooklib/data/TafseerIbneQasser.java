/*
 * Describes a set of PDF files named by two-digit para number for the DataProvider base, supplying
 * a folder name, a URL prefix, per-index labels and a cached Chapter array. getName and
 * getChapters apply the same index mapping, so label i and chapter i refer to the same file;
 * changing a branch in one without the other misaligns them.
 */
package com.raltarel.ebooklib.data;

import com.raltarel.ebooklib.Chapter;

public class TafseerIbneQasser extends DataProvider {
    private final String APP_FOLDER = "TafseerIbneKaseer";
    private final String URL_PREFIX = "http://download3.quranurdu.com/Tafseer%20Ibn-e-Kaseer/";

    @Override
    public String getAppFolderName() {
        return APP_FOLDER;
    }

    @Override
    public String getAppUrlPrefix() {
        return URL_PREFIX;
    }

    // Para 6 is split into two parts (A and B), so later indices map to para number == index.
    @Override
    public String getName(int index) {
        // Indices 0 to 4 give numbers 1 to 5; the later branches shift numbering after the A/B
        // pair: index 5 gives 6 A, index 6 gives 6 B, index 30 gives 30.
        String displayName = String.format("\u0633\u067e\u0627\u0631\u06c1 \u0646\u0645\u0628\u0631 %d ", index+1);
        if (index == 5) {
            displayName = String.format("\u0633\u067e\u0627\u0631\u06c1 \u0646\u0645\u0628\u0631 %d A", index+1);
        } else if (index == 6) {
            displayName = String.format("\u0633\u067e\u0627\u0631\u06c1 \u0646\u0645\u0628\u0631 %d B", index);
        } else if (index >= 7) {
            displayName = String.format("\u0633\u067e\u0627\u0631\u06c1 \u0646\u0645\u0628\u0631 %d ", index);
        }
        return displayName;
    }

    @Override
    public Chapter[] getChapters() {
        if(chapters == null) {
            // Fixed at 31 entries: 01.pdf to 05.pdf, then 06A.pdf, 06B.pdf, then 07.pdf through
            // 30.pdf for i = 7 to 30.
            chapters = new Chapter[31];
            for (int i = 0; i < chapters.length; i++) {
                String filename = String.format("%02d.pdf", i+1);
                if (i == 5) {
                    filename = String.format("%02dA.pdf", i+1);
                } else if (i == 6) {
                    filename = String.format("%02dB.pdf", i);
                } else if (i >= 7) {
                    filename = String.format("%02d.pdf", i);
                }
                chapters[i] = new Chapter(filename, getFileStatus(filename));
            }
        }
        return chapters;
    }
}
