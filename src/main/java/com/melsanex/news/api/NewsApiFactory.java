/*
 * Creates NewsApi implementations from the Retrofit instance that Epoc.getInstance() holds.
 */
package com.melsanex.news.api;

import com.melsanex.Epoc;

public class NewsApiFactory {

	public static NewsApi create() {
		return Epoc.getInstance().getRetrofit().create(NewsApi.class);
	}
}
