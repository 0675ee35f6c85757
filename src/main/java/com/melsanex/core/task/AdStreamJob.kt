package com.melsanex.core.task

/**
 * A runnable unit of ad stream work; AdStreamTask supplies run().
 */
interface AdStreamJob : Runnable {
}
