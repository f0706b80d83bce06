/*
 * Contract for sending raw log bytes to a URL and reporting the outcome.
 */
package apm.monitor.config;

public interface LogSender {
    SendResult sendLog(String url, byte[] logData);
}
