// Stand-in for Android-PickerView's OptionsPickerView: one or two linked wheels of items; submit reports their positions.
package com.bigkoo.pickerview.view;

import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel1, wheel2;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        ViewGroup box = wheelBox("optionspicker");
        wheel1 = wheel(box, "options1", true);
        wheel2 = wheel(box, "options2", false);
        // The second wheel follows the item chosen on the first.
        wheel1.setOnItemSelectedListener(index -> fillSecond());
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wheel1.setItems(texts(options1Items));
        wheel2.setVisibility(options2Items == null ? ViewGroup.GONE : ViewGroup.VISIBLE);
        fillSecond();
    }

    public void setSelectOptions(int option1) {
        wheel1.setCurrentItem(option1);
    }

    private void fillSecond() {
        if (options2Items != null) {
            int i = wheel1.getCurrentItem();
            wheel2.setItems(texts(i < options2Items.size() ? options2Items.get(i) : null));
        }
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        return texts;
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // The third position is always 0 here because this stub has no third wheel; the
            // library's picker can show a third wheel and reports its position.
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), 0, clickView);
        }
    }
}
