package com.evveza.common.executor;

/**
 * Order in which queued background tasks run.
 */
public enum Priority {
    /**
     * Declaration order is the rank; a later constant runs before an earlier one.
     */
    LOW, MEDIUM, HIGH, IMMEDIATE
}
