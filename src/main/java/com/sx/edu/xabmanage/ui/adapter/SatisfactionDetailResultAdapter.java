/*
 * Binds one survey respondent per list row. Identity fields come straight from the model, and the
 * answer list is read by position. The first answer feeds the comment text and the overall label,
 * and the next four feed the dish, taste, price and nutrition star bars. Text codes pass through
 * getSatisfaction and star answers through getSatisfactionValue.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.ui.widgets.CustomRatingBar;
import com.lorbera.framework.utils.ArrayUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.SatisfactionDetailResultListModel;

import java.util.List;

public class SatisfactionDetailResultAdapter extends BaseQuickAdapter<SatisfactionDetailResultListModel, BaseViewHolder> {


    public SatisfactionDetailResultAdapter(List<SatisfactionDetailResultListModel> data) {
        super(R.layout.adapter_satisfaction_detail_result, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SatisfactionDetailResultListModel item) {
        baseViewHolder.setText(R.id.tv_name, "就餐人姓名：" + item.getStudentName());
        baseViewHolder.setText(R.id.tv_role, item.getRoleName());
        baseViewHolder.setText(R.id.tv_company, item.getCkName());
        baseViewHolder.setText(R.id.tv_class, item.getClazzName());
        baseViewHolder.setText(R.id.tv_phone, item.getPhone());
        baseViewHolder.setText(R.id.tv_time, item.getCreatedTime());
        // Rows are recycled, so the comment text, the overall label and all four star bars are
        // reset to "-" and zero first. Without this, a respondent with fewer answers would show
        // the values of whatever row last used the view.
        baseViewHolder.setText(R.id.tv_opinion, "-");
        baseViewHolder.setText(R.id.tv_all_satisfaction, "-");
        CustomRatingBar crbTaste = baseViewHolder.getView(R.id.crb_taste);
        CustomRatingBar crbNutrition = baseViewHolder.getView(R.id.crb_nutrition);
        CustomRatingBar crbPrice = baseViewHolder.getView(R.id.crb_price);
        CustomRatingBar crbDishes = baseViewHolder.getView(R.id.crb_dishes);
        crbTaste.setStar(0f);
        crbNutrition.setStar(0f);
        crbPrice.setStar(0f);
        crbDishes.setStar(0f);
        // A null or empty answer list skips the loop and keeps the reset defaults; answers past
        // index 4 are visited but match no branch.
        if (!ArrayUtil.isEmpty(item.getSurveyUserAnswerPageInfoVOS()))
            for (int i = 0; i < item.getSurveyUserAnswerPageInfoVOS().size(); i++) {
                //获取题目顺序
                if (i == 0) {
                    // Index 0 carries both the free-text comment, shown as "-" when blank, and the
                    // overall satisfaction code.
                    baseViewHolder.setText(R.id.tv_opinion, !TextUtils.isEmpty(item.getSurveyUserAnswerPageInfoVOS().get(i).getOpenComments()) ? item.getSurveyUserAnswerPageInfoVOS().get(i).getOpenComments() : "-");
                    //1：很不满意2：不满意3：一般4：满意5：很满意
                    baseViewHolder.setText(R.id.tv_all_satisfaction, getSatisfaction(item.getSurveyUserAnswerPageInfoVOS().get(i).getAnswer()));
                } else if (i == 1){
                    // Indices 1 to 4 map to dishes, taste, price and nutrition in that order,
                    // which differs from the order in which the bars are fetched above.
                    crbDishes.setStar(getSatisfactionValue(item.getSurveyUserAnswerPageInfoVOS().get(i).getAnswer()));
                } else if (i == 2){
                    crbTaste.setStar(getSatisfactionValue(item.getSurveyUserAnswerPageInfoVOS().get(i).getAnswer()));
                } else if (i == 3){
                    crbPrice.setStar(getSatisfactionValue(item.getSurveyUserAnswerPageInfoVOS().get(i).getAnswer()));
                } else if (i == 4){
                    crbNutrition.setStar(getSatisfactionValue(item.getSurveyUserAnswerPageInfoVOS().get(i).getAnswer()));
                }
            }
    }

    //1：很不满意2：不满意3：一般4：满意5：很满意
    private String getSatisfaction(String num) {
        // Codes outside "1" to "5", and no answer, give an empty string, so the overall field
        // shows blank rather than "-".
        switch (num == null ? "" : num) {
            case "1":
                return "很不满意";
            case "2":
                return "不满意";
            case "3":
                return "一般";
            case "4":
                return "满意";
            case "5":
                return "很满意";
            default:
                return "";
        }
    }

    /**
     * Parses the answer as a star count, so "4" gives 4.0 stars. A null answer or non-numeric text
     * throws inside Float.valueOf and is caught, giving 0 stars, the same as the reset value.
     */
    private Float getSatisfactionValue(String num) {
        try {
            return Float.valueOf(num);
        } catch (Exception e){
            return 0f;
        }
    }
}
