/*
 * Gives EBookReader the Tafeemul Quran source, though DataFactory returns whichever provider it
 * built first.
 */
package com.raltarel.ebooklib;

import com.raltarel.ebooklib.data.DataFactory;
import com.raltarel.ebooklib.data.DataProvider;

public class TafeemulQuranReader extends EBookReader {
	@Override
	protected DataProvider getDataProvider() {
		return DataFactory.instance(DataFactory.Source.STATIC_TAFEEMUL_QURAN);
	}
}
