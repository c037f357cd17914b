/*
 * Stand-in for the Wiegand input library (com.ys.wiegand.Wiegand), which ships only as native
 * Android code. A run feeds card numbers with Wiegand.feed(card); inputRead() returns the next
 * one, or 0 when none arrives within 100 ms, as the idle input does. openCount() tells how often
 * the input was opened and not closed again.
 */
package com.ys.wiegand;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Wiegand {

    private static final BlockingQueue<Long> CARDS = new LinkedBlockingQueue<>();
    private static final AtomicInteger OPEN = new AtomicInteger();

    /** Queues a card number as the reader would send it. */
    public static void feed(long card) {
        CARDS.add(card);
    }

    public static int openCount() {
        return OPEN.get();
    }

    public static int inputOpen() {
        OPEN.incrementAndGet();
        return 0;
    }

    public static long inputRead() {
        try {
            Long card = CARDS.poll(100, TimeUnit.MILLISECONDS);
            return card == null ? 0 : card;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
    }

    public static int inputClose() {
        OPEN.decrementAndGet();
        return 0;
    }
}
