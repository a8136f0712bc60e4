/*
 * Base row view for a list of answer records. Each constructor stores the context and inflates the
 * record item layout into itself. The binder then attaches the index, course, time and question
 * text views. The bind step fills those views from one record and keeps the position and record on
 * the view. Being abstract, it is used through subclasses.
 */
package com.brivovel.tiwang.zhengba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.zhengba.model.ZBQaRecord;

import java.text.SimpleDateFormat;

public abstract class ZBRecordItemView extends RelativeLayout {

    protected static String TAG = "ZBRecordItemView";
    public Context context;

    public ZBRecordItemView(Context context) {
        super(context);
        this.context = context;
        inflateLayout(context);
    }

    public ZBRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(context);
    }

    public ZBRecordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zbrecord, this, true);
        ViewBinder.bind(this,view);
    }

    public String formatTime(long currentTime){
        // The long is boxed to a Number and read as milliseconds since the epoch. It is formatted
        // as year-month-day hour:minute in the default time zone.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(currentTime);
    }
    public int position;
    public ZBQaRecord record;
    @BindView(R.id.tv_index)
    TextView indexView;
    @BindView(R.id.tv_course)
    TextView courseView;
    @BindView(R.id.tv_time)
    TextView timeView;
    @BindView(R.id.tv_question)
    TextView questionView;

    private void bind(int pos,ZBQaRecord record){
        this.position=pos;
        this.record=record;
        // The shown index is one-based, so position 0 displays 1.
        indexView.setText( (pos+1)+"");
        courseView.setText(record.getCourseCn());
        timeView.setText(formatTime(record.getTime()));
        questionView.setText(record.getQuestion());

    }
}
