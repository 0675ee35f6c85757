/*
 * Fills a two-slot PDF download queue with three tasks and checks which task it drops and in what
 * order it serves the rest.
 */
package com.melsanex.commercial.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The PDF download queue runs the newest request first and, when full, drops the oldest waiting one.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFDownloadServiceQueueTest {

    @Test
    public void fullQueueDropsOldestAndServesNewestFirst() {
        PDFDownloadService service = new PDFDownloadService();
        // FixedSizeLIFOQueue is an inner class, so it is created on a service instance.
        PDFDownloadService.FixedSizeLIFOQueue queue = service.new FixedSizeLIFOQueue(2);
        Runnable first = () -> { };
        Runnable second = () -> { };
        Runnable third = () -> { };

        assertTrue(queue.offer(first));
        assertTrue(queue.offer(second));
        // offer still returns true when the queue is full: the third task pushes out the first,
        // leaving size 2, and poll then returns the third before the second.
        assertTrue(queue.offer(third));

        assertEquals(2, queue.size());
        assertSame(third, queue.poll());
        assertSame(second, queue.poll());
        assertFalse(queue.contains(first));
    }
}
