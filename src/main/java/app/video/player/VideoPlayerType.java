package app.video.player;

/**
 * Player type values.
 */
public interface VideoPlayerType {
    /**
     * Values for setPlayerType.
     */
    int TYPE_SYSTEM = 0;
    int TYPE_IJK = 1;
    int TYPE_EXO = 2;
}
