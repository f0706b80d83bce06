// Stand-in for ijkplayer's IjkTrackInfo: a track's type and, in mStreamMeta (read by reflection
// in the project's code), its stream metadata.
package tv.danmaku.ijk.media.player.misc;

import tv.danmaku.ijk.media.player.IjkMediaMeta;

public class IjkTrackInfo implements ITrackInfo {

    private final int mTrackType;
    private final IjkMediaMeta.IjkStreamMeta mStreamMeta;

    public IjkTrackInfo(int trackType, IjkMediaMeta.IjkStreamMeta streamMeta) {
        mTrackType = trackType;
        mStreamMeta = streamMeta;
    }

    @Override
    public int getTrackType() {
        return mTrackType;
    }
}
