package com.melsanex.commercial.model;

/**
 * The app properties a commercial request answers with (CommercialListener.onRequestCompleted); no file reads any of
 * them.
 */
public class AppProperties {
}
