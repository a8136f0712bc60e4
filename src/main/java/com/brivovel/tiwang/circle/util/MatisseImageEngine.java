package com.brivovel.tiwang.circle.util;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片选择器的图片加载引擎。
 */
public class MatisseImageEngine implements ImageEngine {
}
