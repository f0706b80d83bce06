package app.log;

/**
 * 로그 출력 인터페이스
 */
public interface LogWriter {

    /**
     * 상세(verbose) 레벨 로그를 출력합니다.
     *
     * @param tag 태그
     * @param message 로그 메시지
     */
    void logVerbose(String tag, String message);

    /**
     * 디버그 레벨 로그를 출력합니다.
     *
     * @param tag 태그
     * @param message 로그 메시지
     */
    void logDebug(String tag, String message);

    /**
     * 정보(info) 레벨 로그를 출력합니다.
     *
     * @param tag 태그
     * @param message 로그 메시지
     */
    void logInfo(String tag, String message);

    /**
     * 정보(info) 레벨 로그를 출력합니다. 또한 로그 파일을 업로드해야 하는지 나타냅니다.
     *
     * @param tag 태그
     * @param message 로그 메시지
     * @param need2Upload 로그 파일 업로드 여부
     */
    void logInfoSync(String tag, String message, boolean need2Upload);

    /**
     * 경고(warning) 레벨 로그를 출력합니다. 또한 로그 파일을 업로드해야 하는지 나타냅니다.
     *
     * @param tag 태그
     * @param message 로그 메시지
     * @param need2Upload 로그 파일 업로드 여부
     */
    void logWarning(String tag, String message, boolean need2Upload);

    /**
     * 오류(error) 레벨 로그를 출력합니다. 또한 로그 파일을 업로드해야 하는지 나타냅니다.
     *
     * @param tag 태그
     * @param message 로그 메시지
     * @param need2Upload 로그 파일 업로드 여부
     */
    void logError(String tag, String message, boolean need2Upload);

    /**
     * 치명적(fatal) 레벨 로그를 출력합니다. 또한 로그 파일을 업로드해야 하는지 나타냅니다.
     *
     * @param tag 태그
     * @param message 로그 메시지
     * @param need2Upload 로그 파일 업로드 여부
     */
    void logFatal(String tag, String message, boolean need2Upload);

    /**
     * 자세한 로그(trace) 레벨 로그를 출력합니다. 또한 로그 파일을 업로드해야 하는지 나타냅니다.
     *
     * @param tag 태그
     * @param message 로그 메시지
     * @param need2Upload 로그 파일 업로드 여부
     */
    void logTrace(String tag, String message, boolean need2Upload);
}
