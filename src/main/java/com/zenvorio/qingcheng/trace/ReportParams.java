/*
 * Serializable holder for report parameters: an optional string map, an int trace id and an
 * optional extra string. Each constructor fills a subset and leaves the rest at defaults: null for
 * the map and the extra, -1 for the id, so -1 means no id was given. The map is kept as the
 * reference passed in.
 */
package com.zenvorio.qingcheng.trace;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public class ReportParams implements Serializable {
    public final Map<String, String> map;
    public final int traceId;
    public final String traceExtra;

    public ReportParams(Map<String, String> map) {
        this.map = map;
        traceId = -1;
        traceExtra = null;
    }

    public ReportParams(int traceId) {
        this.map = null;
        this.traceId = traceId;
        traceExtra = null;
    }

    public ReportParams(int traceId, Map<String, String> map) {
        this.map = map;
        this.traceId = traceId;
        traceExtra = null;
    }

    public ReportParams(int traceId, String traceExtra) {
        this.map = null;
        this.traceId = traceId;
        this.traceExtra = traceExtra;
    }

    public ReportParams(int traceId, String traceExtra, Map<String, String> map) {
        this.map = map;
        this.traceId = traceId;
        this.traceExtra = traceExtra;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public int getTraceId() {
        return traceId;
    }

    public String getTraceExtra() {
        return traceExtra;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Matches only objects of exactly the same class; two null maps or two null extras compare
        // equal through Objects.equals.
        if (o == null || getClass() != o.getClass()) return false;
        ReportParams that = (ReportParams) o;
        return traceId == that.traceId && Objects.equals(map, that.map) && Objects.equals(traceExtra, that.traceExtra);
    }
}
