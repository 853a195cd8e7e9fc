// Stand-in for ijkplayer's native library loader type (tv.danmaku.ijk.media.player): there are no
// native libraries here, so it has nothing to load; it only names the type that
// IjkMediaPlayer.loadLibrariesOnce takes.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
