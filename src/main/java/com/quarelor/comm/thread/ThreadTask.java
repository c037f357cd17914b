/*
 * Thread base class that adds a public running flag, initially true, for subclasses to poll.
 */
package com.quarelor.comm.thread;

public abstract class ThreadTask extends Thread {
    public boolean running = true;
}
