package com.dc.angry.base.ex;

/**
 * Creates one kind of DcEx.
 */
public interface IExFactory<T extends DcEx> {

    T create(Throwable cause, Integer subCode, String subMsg);

    T create(Throwable cause);

    T create();
}
