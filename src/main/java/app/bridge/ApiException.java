/*
 * A refusal from the messenger server: its code, message and HTTP status.
 */
package app.bridge;

import java.io.IOException;

public final class ApiException extends IOException {
    public final String code;
    public final int status;

    public ApiException(String code, String message, int status) {
        super(message);
        this.code = code;
        this.status = status;
    }
}
