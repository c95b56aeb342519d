// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a three-level options
// picker.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog with the title, a confirm button and three linked single-choice lists: choosing in the
 * first list refreshes the second, choosing in the second refreshes the third, and each refresh
 * selects the first entry. Confirm calls the listener with the three positions and dismisses.
 * An item's text is getPickerViewText() for IPickerViewData items, toString() otherwise. The
 * lists are always linked, and plain lists do not wrap around, so linkage and the cyclic flags
 * are kept only.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final ListView list1;
    private final ListView list2;
    private final ListView list3;

    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private boolean cyclic1;
    private boolean cyclic2;
    private boolean cyclic3;
    private int option1;
    private int option2;
    private int option3;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(option1, option2, option3);
                }
                dialog.dismiss();
            }
        });
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        header.addView(confirm);

        list1 = newList();
        list2 = newList();
        list3 = newList();
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option1 = position;
                option2 = 0;
                option3 = 0;
                showLevel2();
                showLevel3();
            }
        });
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option2 = position;
                option3 = 0;
                showLevel3();
            }
        });
        list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option3 = position;
            }
        });
        int listHeight = (int) (240 * context.getResources().getDisplayMetrics().density);
        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        lists.addView(list1, new LinearLayout.LayoutParams(0, listHeight, 1f));
        lists.addView(list2, new LinearLayout.LayoutParams(0, listHeight, 1f));
        lists.addView(list3, new LinearLayout.LayoutParams(0, listHeight, 1f));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(lists);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    private ListView newList() {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return list;
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        showLevel1();
        showLevel2();
        showLevel3();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        showLevel1();
        showLevel2();
        showLevel3();
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void showLevel1() {
        fill(list1, options1Items, option1);
    }

    private void showLevel2() {
        fill(list2, entry(options2Items, option1), option2);
    }

    private void showLevel3() {
        fill(list3, entry(entry(options3Items, option1), option2), option3);
    }

    /** The sub-list at index, or an empty list when there is none. */
    private static <E> List<E> entry(List<? extends List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size()) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    private void fill(ListView list, List<T> items, int selected) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, texts));
        if (selected >= 0 && selected < texts.size()) {
            list.setItemChecked(selected, true);
            list.setSelection(selected);
        }
    }
}
