// Stand-in of the SuPei app's backend, written for tests and local runs: a refused request.
package backend;

/** Ends a request with a non-zero envelope code and a message the app shows to the user. */
final class ApiError extends RuntimeException {
    static final int BAD_INPUT = 1;
    static final int NOT_LOGGED_IN = 401;

    final int code;

    ApiError(String message) {
        this(BAD_INPUT, message);
    }

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
