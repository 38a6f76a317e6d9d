package com.lanreria.base.ext

import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * The image engine handed to the album.
 */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        private val instance = GlideEngine()

        fun getInstance() = instance
    }
}
