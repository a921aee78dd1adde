/*
 * A compound view that inflates its own layout into itself and shows a file count beside a
 * category label whose text and background follow an integer type.
 */
package com.vr9.cv62.tvl.file.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;

public class ViewFileKind extends RelativeLayout {
    public RelativeLayout rtl;
    public TextView tv_name;
    public TextView tv_num;

    public ViewFileKind(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_file_kind, this);
        tv_name = findViewById(R.id.file_kind);
        tv_num = findViewById(R.id.file_number);
        rtl = findViewById(R.id.rtl_view_file);
    }

    /**
     * The count is set before the switch, so it updates for any type. Types 0, 1 and 2 each choose
     * a label string and a matching background image. Any other value leaves the previous label
     * and background in place.
     */
    public void setFileInfo(Context mContext, String fileNumber, int type) {
        tv_num.setText(fileNumber);
        switch (type) {
            case 0:
                tv_name.setText(mContext.getString(R.string.none_file));
                rtl.setBackground(getResources().getDrawable(R.mipmap.file_null));
                break;
            case 1:
                tv_name.setText(mContext.getString(R.string.repeated_file));
                rtl.setBackground(getResources().getDrawable(R.mipmap.file_repeat));
                break;
            case 2:
                tv_name.setText(mContext.getString(R.string.big_file));
                rtl.setBackground(getResources().getDrawable(R.mipmap.file_big));
                break;
            default:
                break;
        }
    }

}
