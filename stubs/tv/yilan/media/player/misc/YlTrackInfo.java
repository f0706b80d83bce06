// Stand-in for the Yilan player SDK YlTrackInfo: a track's type and, in mStreamMeta (read by reflection
// in the project's code), its stream metadata.
package tv.yilan.media.player.misc;

import tv.yilan.media.player.YlMediaMeta;

public class YlTrackInfo {

    private final int mTrackType;
    private final YlMediaMeta.IjkStreamMeta mStreamMeta;

    public YlTrackInfo(int trackType, YlMediaMeta.IjkStreamMeta streamMeta) {
        mTrackType = trackType;
        mStreamMeta = streamMeta;
    }

    public int getTrackType() {
        return mTrackType;
    }
}
