// Stand-in for androidx.percentlayout (not served): sizes and margins of children given as a fraction of their parent.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brivovel.tiwang.R;

public class PercentLayoutHelper {
    private final ViewGroup host;

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Reads a missing layout_width or layout_height as 0 instead of failing, as a percent may stand for it. */
    public static void fetchWidthAndHeight(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    /** The percent attributes of a child's XML, or null when it has none. */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        try {
            PercentLayoutInfo info = new PercentLayoutInfo();
            boolean any = false;
            float value = array.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
            if (value != -1f) {
                info.widthPercent = value;
                any = true;
            }
            value = array.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
            if (value != -1f) {
                info.heightPercent = value;
                any = true;
            }
            value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginPercent, 1, 1, -1f);
            if (value != -1f) {
                info.leftMarginPercent = value;
                info.topMarginPercent = value;
                info.rightMarginPercent = value;
                info.bottomMarginPercent = value;
                any = true;
            }
            value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginLeftPercent, 1, 1, -1f);
            if (value != -1f) {
                info.leftMarginPercent = value;
                any = true;
            }
            value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginTopPercent, 1, 1, -1f);
            if (value != -1f) {
                info.topMarginPercent = value;
                any = true;
            }
            value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginRightPercent, 1, 1, -1f);
            if (value != -1f) {
                info.rightMarginPercent = value;
                any = true;
            }
            value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginBottomPercent, 1, 1, -1f);
            if (value != -1f) {
                info.bottomMarginPercent = value;
                any = true;
            }
            value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginStartPercent, 1, 1, -1f);
            if (value != -1f) {
                info.startMarginPercent = value;
                any = true;
            }
            value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginEndPercent, 1, 1, -1f);
            if (value != -1f) {
                info.endMarginPercent = value;
                any = true;
            }
            value = array.getFraction(R.styleable.PercentLayout_Layout_layout_aspectRatio, 1, 1, -1f);
            if (value != -1f) {
                info.aspectRatio = value;
                any = true;
            }
            return any ? info : null;
        } finally {
            array.recycle();
        }
    }

    /** Before the host measures: turns each child's percents into pixels of the host's measure specs. */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int widthHint = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int heightHint = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.fillLayoutParams(params, widthHint, heightHint);
                }
            }
        }
    }

    /** After layout: gives each child back the sizes and margins its XML asked for. */
    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.restoreLayoutParams(params);
                }
            }
        }
    }

    public static class PercentLayoutInfo {
        /** Each value is a fraction (0.5 is half); a negative one is unset. */
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        public float startMarginPercent = -1f;
        public float endMarginPercent = -1f;
        /** Width divided by height, used for the side that has no percent. */
        public float aspectRatio = -1f;

        private final ViewGroup.MarginLayoutParams preserved = new ViewGroup.MarginLayoutParams(0, 0);
        private boolean filled;

        void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            if (!filled) {
                preserved.width = params.width;
                preserved.height = params.height;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                    preserved.leftMargin = margins.leftMargin;
                    preserved.topMargin = margins.topMargin;
                    preserved.rightMargin = margins.rightMargin;
                    preserved.bottomMargin = margins.bottomMargin;
                    preserved.setMarginStart(margins.getMarginStart());
                    preserved.setMarginEnd(margins.getMarginEnd());
                }
                filled = true;
            }
            boolean widthSet = widthPercent >= 0;
            boolean heightSet = heightPercent >= 0;
            if (widthSet) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightSet) {
                params.height = Math.round(heightHint * heightPercent);
            }
            // The stub derives a side from the aspect ratio only when exactly one side has a
            // percent; androidx's PercentLayoutHelper instead fills a side whose percent is unset
            // and whose XML size is 0 from the other side, whether that side came from a percent
            // or from a fixed size.
            if (aspectRatio > 0) {
                if (widthSet && !heightSet) {
                    params.height = Math.round(params.width / aspectRatio);
                } else if (heightSet && !widthSet) {
                    params.width = Math.round(params.height * aspectRatio);
                }
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                if (leftMarginPercent >= 0) {
                    margins.leftMargin = Math.round(widthHint * leftMarginPercent);
                }
                if (topMarginPercent >= 0) {
                    margins.topMargin = Math.round(heightHint * topMarginPercent);
                }
                if (rightMarginPercent >= 0) {
                    margins.rightMargin = Math.round(widthHint * rightMarginPercent);
                }
                if (bottomMarginPercent >= 0) {
                    margins.bottomMargin = Math.round(heightHint * bottomMarginPercent);
                }
                if (startMarginPercent >= 0) {
                    margins.setMarginStart(Math.round(widthHint * startMarginPercent));
                }
                if (endMarginPercent >= 0) {
                    margins.setMarginEnd(Math.round(widthHint * endMarginPercent));
                }
            }
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (!filled) {
                return;
            }
            params.width = preserved.width;
            params.height = preserved.height;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = preserved.leftMargin;
                margins.topMargin = preserved.topMargin;
                margins.rightMargin = preserved.rightMargin;
                margins.bottomMargin = preserved.bottomMargin;
                margins.setMarginStart(preserved.getMarginStart());
                margins.setMarginEnd(preserved.getMarginEnd());
            }
            filled = false;
        }
    }
}
