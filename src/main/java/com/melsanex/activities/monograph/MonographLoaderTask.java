/*
 * Loads the content model for one navigation request, renders it to HTML and hands both to
 * MonographWebHandler as a MONOGRAPH_PASSED message, or sends MONOGRAPH_ERROR when the page loader
 * finds nothing. The resolved category alias picks the source: table info, a MonographRenderer
 * built from the request's extra and URL, or a monograph from the page loader. The request's extra
 * is read and rewritten along the way, and reportTrack then stores a history event from the URL
 * and that final extra, so tracking has to come after those rewrites.
 */
package com.melsanex.activities.monograph;

import android.os.Message;

import com.melsanex.Epoc;
import com.melsanex.monograph3.MonographContent;
import com.melsanex.monograph3.MonographRenderer;
import com.melsanex.core.NavigationItem;
import com.melsanex.data.model.Monograph;
import com.melsanex.logging.EpocLogger;

class MonographLoaderTask implements Runnable {
	private final NavigationItem request;
	private final MonographWebHandler handler;

	public MonographLoaderTask(final NavigationItem req, final MonographWebHandler handler) {
		this.request = req;
		this.handler = handler;
	}

	/**
	 * For dx and lab requests whose URL carries a view query, only the part before "?view=" is
	 * stored, so "a/b?view=x" is recorded as "a/b"; any other URL is stored whole. The test uses
	 * getCategory, not the resolved alias that run switches on.
	 */
	private void reportTrack() {
		final String hit = request.getUrl();
		if((request.getCategory().equals("dx") || request.getCategory().equals("lab")) && hit.indexOf("?view=") != -1)
			Epoc.getInstance().getApplicationManager().storeHistoryEvent(hit.substring(0,hit.indexOf("?view=")), request.getExtra());
		else
			Epoc.getInstance().getApplicationManager().storeHistoryEvent(hit,request.getExtra());
	}

	@Override
	public void run() {
		EpocLogger.info("**********MonographLoaderTask.run: " + System.currentTimeMillis());
		final String mgcat = request.getSubcategory();
		final String catalias = request.resolveCategoryAlias();
		MonographContent model = null;

		// The extra is replaced with the table's URI so the history event below records that URI.
		if ("tables".equals(catalias)) {
			model = Epoc.getInstance().getPageLoader().getTableInfo(mgcat, request.getUri().toString());
			if (model == null) {
				handler.sendEmptyMessage(MonographWebHandler.HandlerMessageType.MONOGRAPH_ERROR.getId());
				return;
			}
			request.setExtra(model.getUri());
		} else if ("dictionary".equalsIgnoreCase(catalias)) {
			// The dictionary path makes no page-loader lookup, so it has no error exit.
			model = new MonographRenderer(request.getExtra(), request.getUrl());
		} else {
			model = Epoc.getInstance().getPageLoader().getMonograph(mgcat, catalias, request.getUri().toString());

			if (model == null) {
				handler.sendEmptyMessage(MonographWebHandler.HandlerMessageType.MONOGRAPH_ERROR.getId());
				return;
			}

			if("rx".equals(catalias) || "lab".equals(catalias)
					 || "dx".equals(catalias)){
				// A monograph without a title (named "Unknown") keeps the extra as the section key.
				// Otherwise the extra becomes the monograph's name and no section key is set.
				if(model.getName().equals("Unknown"))
					model.setSectionKey( request.getExtra() );
				else {
					request.setExtra(model.getName());
				}
			}
			else
				model.setSectionKey( request.getExtra() );


		}

		// The handler that will receive this model is attached to it before rendering.
		model.setMonographHandler( handler );

		// Appends its HTML to a string buffer.
		final StringBuilder sb = new StringBuilder( 128 );
		model.appendTo( sb );
		final String html = sb.toString();

		// handleMessage takes the model from this payload as its current model and appends the
		// HTML to the page.
		final Message m = handler.obtainMessage( MonographWebHandler.HandlerMessageType.MONOGRAPH_PASSED.getId(), new MonographPayload( model, html ));
		handler.sendMessage( m );
		// Runs after the message is sent, so the history event sees any extra set above.
		reportTrack();
	}

	/**
	 * Pairs the loaded model with its rendered HTML for the MONOGRAPH_PASSED message;
	 * handleMessage reads both fields.
	 */
	public static class MonographPayload {
		public final String text;
		public final MonographContent model;

		public MonographPayload(final MonographContent model, final String text) {
			this.text = text;
			this.model = model;
		}
	}

	/**
	 * Carries an older-style monograph model and its rendered HTML, as JsBridge reads them.
	 */
	public static class MonographLoaderResult {
		public final String html;
		public final Monograph monograph;

		public MonographLoaderResult(final Monograph monograph, final String html) {
			this.html = html;
			this.monograph = monograph;
		}
	}
}
