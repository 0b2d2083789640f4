/*
 * Lazily creates one shared DataProvider. The first call's source picks the subclass, later calls
 * return it whatever source is passed, and RSS leaves it null.
 */
package com.raltarel.ebooklib.data;

public class DataFactory {
	public enum Source {
		STATIC_TAFEEMUL_QURAN	,
		STATIC_TAFSEER_IBNE_QASEER ,
		RSS
	}
	
	private static DataProvider mInstance = null;
	
	
	public static DataProvider instance(Source srcType) {
		if (mInstance == null) {
			if (srcType == Source.STATIC_TAFEEMUL_QURAN)
				mInstance = new TafeemulQuranDataProvider();
			else if (srcType == Source.STATIC_TAFSEER_IBNE_QASEER)
				mInstance = new TafseerIbneQasser();
		}
		return mInstance;
	}

}
