// Stand-in for Matisse's GlideEngine (com.zhihu.matisse.engine.impl.GlideEngine): the Glide
// thumbnail loader the app hands to the picker (see engine.ImageEngine).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
