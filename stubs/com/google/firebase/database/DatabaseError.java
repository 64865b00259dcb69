// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which is not
// served here. This is NOT the real SDK: a small in-memory tree store (see stubs/README.md).
package com.google.firebase.database;

public final class DatabaseError {
    public static final int DISCONNECTED = -4;
    public static final int PERMISSION_DENIED = -3;
    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;
    private final String details;

    private DatabaseError(int code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details == null ? "" : details;
    }

    public static DatabaseError fromCode(int code) {
        String message;
        switch (code) {
            case DISCONNECTED:
                message = "The operation had to be aborted due to a network disconnect.";
                break;
            case PERMISSION_DENIED:
                message = "Permission denied";
                break;
            // A code not listed here falls through to the unknown-error message, whereas the SDK's
            // fromCode throws IllegalArgumentException for a code it does not define.
            default:
                message = "An unknown error occurred";
        }
        return new DatabaseError(code, message, null);
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(UNKNOWN_ERROR, "User code called from the Firebase Database runloop threw an exception:\n"
                + e.getMessage(), String.valueOf(e));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
