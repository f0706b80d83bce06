package app.log;

import android.text.TextUtils;

import app.log.filter.LogFilter;
import app.log.output.RecordSink;

/**
 * 임계값 필터는 단순히 입력과 임계값을 비교하는 LogFilter입니다.
 */
public final class ThresholdFilter extends LogFilter {
    private final RecordSink next;

    public ThresholdFilter(RecordSink next) {
        this.next = next;
    }

    /**
     * 메시지와 태그가 비어 있지 않고 레벨이 임계값 이상이면 레코드를 다음 싱크로 전달합니다.
     * 임계값이 -1이면 전달하지 않습니다.
     */
    @Override
    public final void filter(String message, String tagInput, boolean flush, byte level) {
        if (TextUtils.isEmpty(tagInput) || TextUtils.isEmpty(message)) {
            return;
        }
        if (getThreshold() != -1 && level >= getThreshold() && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(tagInput)) {
            if (this.next != null) {
                this.next.write(message, tagInput, level, getFlags());
            }
        }
        // 플러시 임계값은 조회만 하고 결과는 사용하지 않음
        if (flush && getFlushThreshold() != -1) {
            getFlushThreshold();
        }
    }
}
