/*
 * Declares a callback that receives an ArticleInfo, a SearchType and an int action code; the TYPE_
 * constants below list the codes defined here.
 */
package com.brivovel.tiwang.circle.callback;

import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;

public interface ArticleCallback {

    public static final int TYPE_NONE=0;
    public static final int TYPE_GOOD=1;
    public static final int TYPE_REPORT=4;

    public static final int TYPE_DELETE=11;

    public static final int TYPE_SHARE=12;
    public static final int TYPE_COLLECT=13;

    void onArticleAction(ArticleInfo articleInfo, int type, SearchType searchType);
}
