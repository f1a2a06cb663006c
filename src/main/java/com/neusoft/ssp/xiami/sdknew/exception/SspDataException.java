package com.neusoft.ssp.xiami.sdknew.exception;

/**
 * Extends Throwable rather than Exception, so a catch (Exception e) block never catches it.
 */
public class SspDataException extends Throwable {
    public SspDataException() {
        super();
    }

    /**
     * 异常Throwable新的构造
     * @param detailMessage 异常信息的描述
     */
    public SspDataException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 异常Throwable新的构造
     * @param detailMessage 异常信息的描述
     * @param throwable 异常
     */
    public SspDataException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * 异常Throwable新的构造
     * @param throwable 异常
     */
    public SspDataException(Throwable throwable) {
        super(throwable);
    }
}
