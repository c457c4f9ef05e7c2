/*
 * Checked exception for an unsupported request type; each printStackTrace overload writes a fixed
 * list of allowed types before the normal trace.
 */
package com.lorredor.supei.model.xhttp;

import java.io.PrintStream;
import java.io.PrintWriter;

public class IllegalTypeException extends Exception {

    public IllegalTypeException() {
        super();
    }

    @Override
    public Throwable getCause() {
        return super.getCause();
    }

    @Override
    public void printStackTrace(PrintStream err) {
        // No line break is added, so the trace continues on the same line as this text.
        err.print("the request type must must be one of TYPE_GET, TYPE_POST, TYPE_DELETE, TYPE_PUT");
        super.printStackTrace(err);
    }

    @Override
    public void printStackTrace(PrintWriter err) {
        err.print("the request type must must be one of TYPE_GET, TYPE_POST, TYPE_DELETE, TYPE_PUT");
        super.printStackTrace(err);
    }

}
