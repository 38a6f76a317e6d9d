// Stand-in for the EasyPhotos library: the image loader handed to createAlbum; Android's own picker shows the images, so no member of it is called.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
