// Stand-in for KMPAutoComplTextView (cn.refactor.kmpautotextview), which no registry serves: an
// AutoCompleteTextView whose suggestions are set with setDatas and whose picks are reported with
// the picked text and its position in those data.
package cn.refactor.kmpautotextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class KMPAutoComplTextView extends AutoCompleteTextView {

    public interface OnPopupItemClickListener {
        void onPopupItemClick(CharSequence charSequence, int position);
    }

    private List<String> datas = new ArrayList<>();

    public KMPAutoComplTextView(Context context) {
        this(context, null);
    }

    public KMPAutoComplTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    public void setDatas(List<String> datas) {
        this.datas = new ArrayList<>(datas);
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, this.datas));
    }

    public void setOnPopupItemClickListener(final OnPopupItemClickListener listener) {
        setOnItemClickListener((parent, view, position, id) -> {
            String picked = String.valueOf(parent.getItemAtPosition(position));
            listener.onPopupItemClick(picked, datas.indexOf(picked));
        });
    }
}
