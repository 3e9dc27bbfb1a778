/*
 * Throwable with a message and cause; getCause returns the cause passed in, held in its own final
 * field.
 */
package za.co.pritadex.catcharide.core.util;

public final class ServerException extends Throwable{

    private final Throwable cause;

    public ServerException(int code, String message, Throwable cause) {
        super(message, cause);

        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
