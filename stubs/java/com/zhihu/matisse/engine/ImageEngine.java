// Stand-in for Matisse (com.zhihu.android:matisse): the image loader Matisse's grid would use; the platform picker needs none.
package com.zhihu.matisse.engine;

/**
 * Has no methods, unlike Matisse's.
 */
public interface ImageEngine {
}
