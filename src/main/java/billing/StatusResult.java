/*
 * Immutable holder of an integer response code and a nullable debug message, both fixed at
 * construction.
 */
package billing;

import androidx.annotation.Nullable;

/**
 * Holds a code and an optional message.
 */
public final class StatusResult {
    private final int responseCode;
    @Nullable
    private final String debugMessage;

    public StatusResult(int responseCode, @Nullable String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /**
     * Returns the code exactly as passed to the constructor.
     */
    public int getResponseCode() {
        return responseCode;
    }
}
