// Stand-in for ijkplayer's IjkMediaMeta: the stream metadata (video width and height) a track
// carries.
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {

    public static class IjkStreamMeta {
        public int mWidth;
        public int mHeight;

        public IjkStreamMeta(int width, int height) {
            mWidth = width;
            mHeight = height;
        }
    }
}
