/*
 * Lifecycle contract for a startable component: the control methods return the service for
 * chaining, and state, startTime and stopTime report its status.
 */
package com.aj.frame;

public interface Service {
    public static enum ServiceState {
        Starting, Ruing, Stoping, Stoped, Pausing, Paused, Restarting, StopedForRestart,
    }

    Service start();

    Service stop();

    Service pause();

    Service restart();

    ServiceState state();

    long startTime();

    long stopTime();
}
