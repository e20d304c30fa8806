package com.cf.common.android.push;

/**
 * Linnoエラークラス <br>
 * <br>
 */
public class LinnoError extends Throwable {
    /** UID */
    private static final long serialVersionUID = 1L;

    private static final int LINNO_CODE_NO_ERROR = 0;

    /** エラーのタイプ */
    private String mErrorType;

    /** エラーコード */
    private int mErrorCode;

    /**
     * Linnoエラークラスのコンストラクタ
     * 
     * @param detailMessage
     */
    public LinnoError(String detailMessage) {
        super(detailMessage);
        // A message-only error gets code 0, the no-error code, and leaves mErrorType null.
        mErrorCode = LINNO_CODE_NO_ERROR;
    }

    /**
     * Linnoエラークラスのコンストラクタ
     * 
     * @param errorType
     * @param errorMessage
     * @param errorCode
     */
    public LinnoError(String errorMessage, String errorType, int errorCode) {
        // Note the argument order: message first, then type, then code.
        super(errorMessage);
        mErrorType = errorType;
        mErrorCode = errorCode;
    }
}
