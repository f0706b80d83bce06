package app.log;

import com.oplus.log.core.LogCore;

import app.log.format.RecordFormatter;

/**
 * 로그 기록 대상 추상화
 */
public interface LogAppender {

    /**
     * 로그 레코드를 기록 대상에 씁니다.
     *
     * @param message 로그 메시지
     * @param tagInput 태그 입력 문자열
     * @param level 로그 레벨
     * @param flags 플래그 비트셋
     */
    void write(String message, String tagInput, byte level, int flags);

    void flush();

    void setFormatter(RecordFormatter formatter);

    void setCallback(LogCore.Callback callback);
}
