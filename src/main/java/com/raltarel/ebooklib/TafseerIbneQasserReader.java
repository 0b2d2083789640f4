/*
 * Gives EBookReader the Tafseer Ibne Qaseer source, subject to the same keep-first rule in
 * DataFactory.
 */
package com.raltarel.ebooklib;

import com.raltarel.ebooklib.data.DataFactory;
import com.raltarel.ebooklib.data.DataProvider;

public class TafseerIbneQasserReader extends EBookReader {
	@Override
	protected DataProvider getDataProvider() {
		return DataFactory.instance(DataFactory.Source.STATIC_TAFSEER_IBNE_QASEER);
	}
}
