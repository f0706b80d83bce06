// Stand-in for the Yilan player SDK YlMediaMeta: the stream metadata (video width and height) a track
// carries.
package tv.yilan.media.player;

public class YlMediaMeta {

    public static class IjkStreamMeta {
        public int mWidth;
        public int mHeight;

        public IjkStreamMeta(int width, int height) {
            mWidth = width;
            mHeight = height;
        }
    }
}
