// Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine.ImageEngine): the thumbnail loader
// of the picker's grid. The stand-in picker hands on to the system picker, which draws its own
// thumbnails, so the engine is only accepted.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
