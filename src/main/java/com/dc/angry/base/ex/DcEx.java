package com.dc.angry.base.ex;

/**
 * The framework's error: a fixed code and message per kind, with an optional sub-code and
 * sub-message from the place it happened.
 */
public class DcEx extends RuntimeException {
    public final int code;
    public final Integer subCode;
    public final String subMsg;

    public DcEx(String message, int code, Throwable cause, Integer subCode, String subMsg) {
        super(message, cause);
        this.code = code;
        this.subCode = subCode;
        this.subMsg = subMsg;
    }
}
