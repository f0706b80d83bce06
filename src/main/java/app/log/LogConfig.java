package app.log;

import app.log.sink.LogSink;

/**
 * 로그 설정을 나타냅니다.
 */
public class LogConfig {
    private String processName = "";
    private String packageName = "";
    private String appVersion = "";
    private String logDir = "";
    private int mode = 1;
    private int level = 1;
    private int flags = 7;
    private LogSink sink;
    private TagProvider writer;
    private InfoSource infoSource = new InfoSource() {
        @Override
        public final String getPackageName() {
            return "";
        }

        @Override
        public final String getVersion() {
            return "";
        }

        @Override
        public final String getProcessName() {
            return "";
        }
    };
    private String tag = "";

    /**
     * 정보 소스를 반환합니다.
     *
     * @return 정보 소스
     */
    public InfoSource getInfoSource() {
        return this.infoSource;
    }

    /**
     * 로그 파일 디렉토리를 반환합니다.
     *
     * @return 로그 디렉토리
     */
    public String getLogDir() {
        return this.logDir;
    }

    /**
     * 로그 모드를 반환합니다.
     *
     * @return 모드
     */
    public int getMode() {
        return this.mode;
    }

    /**
     * 프로세스 이름을 반환합니다.
     *
     * @return 프로세스 이름
     */
    public String getProcessName() {
        return this.processName;
    }

    /**
     * 기본 로그 레벨을 반환합니다.
     *
     * @return 로그 레벨
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * 패키지 이름을 반환합니다.
     *
     * @return 패키지 이름
     */
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * 기본 플래그를 반환합니다.
     *
     * @return 플래그
     */
    public int getFlags() {
        return this.flags;
    }

    public LogSink getSink() {
        return this.sink;
    }

    public TagProvider getWriter() {
        return this.writer;
    }

    /**
     * 태그 문자열을 반환합니다.
     *
     * @return 태그 문자열
     */
    public String getTag() {
        return this.tag;
    }

    /**
     * 버전을 반환합니다.
     *
     * @return 버전
     */
    public String getAppVersion() {
        return this.appVersion;
    }

    /**
     * 정보 소스를 설정합니다.
     *
     * @param infoSource 정보 소스
     */
    public void setInfoSource(InfoSource infoSource) {
        this.infoSource = infoSource;
    }

    /**
     * 로그 파일 경로를 설정합니다.
     *
     * @param logDir 로그 디렉토리
     */
    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    /**
     * 로그 모드를 설정합니다. 기본값은 1입니다.
     *
     * @param mode 모드
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 프로세스 이름을 설정합니다.
     *
     * @param processName 프로세스 이름
     */
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * 기본 로그 레벨을 설정합니다.
     *
     * @param level 로그 레벨
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 패키지 이름을 설정합니다.
     *
     * @param packageName 패키지 이름
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 기본 플래그를 설정합니다.
     *
     * @param flags 플래그
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setSink(LogSink sink) {
        this.sink = sink;
    }

    public void setWriter(TagProvider writer) {
        this.writer = writer;
    }

    /**
     * 태그 문자열을 설정합니다.
     *
     * @param tag 태그 문자열
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 버전을 설정합니다.
     *
     * @param version 버전
     */
    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    /**
     * 정보(info) 소스
     */
    public interface InfoSource {
        /**
         * 패키지 이름을 반환합니다.
         *
         * @return 패키지 이름
         */
        String getPackageName();

        /**
         * 버전을 반환합니다.
         *
         * @return 버전
         */
        String getVersion();

        /**
         * 프로세스 이름을 반환합니다.
         *
         * @return 프로세스 이름
         */
        String getProcessName();
    }

    /**
     * 태그를 제공하는 인터페이스
     */
    public interface TagProvider {
        /**
         * 태그를 반환합니다.
         *
         * @return 태그
         */
        String getTag();
    }
}
