package com.evrotia.goscreenlock.theme.neat.view;

/**
 * Waits 2 seconds on whatever thread runs it, then calls RootView.refreshAlarm.
 */
final class RootHideTask implements Runnable {
    private RootView root;

    RootHideTask(RootView root) {
        this.root = root;
    }

    @Override
    public final void run() {
        try {
            // An interrupt cuts the wait short, but the call below still runs.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        RootView.refreshAlarm(this.root);
    }
}
