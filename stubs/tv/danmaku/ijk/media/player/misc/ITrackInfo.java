// Stand-in for ijkplayer's ITrackInfo: a media track and its type.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    /**
     * ijkplayer also defines timed-text, subtitle and metadata track types; this stub does not.
     */
    int MEDIA_TRACK_TYPE_AUDIO = 2;

    int getTrackType();
}
