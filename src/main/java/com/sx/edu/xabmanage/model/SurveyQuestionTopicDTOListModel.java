/*
 * Holds one survey question with its ordered options and the user's answer, and lets the whole
 * tree be parceled. writeToParcel flattens the scalar fields, then the option list as a typed
 * list, then the answer as a Parcelable. The Parcel constructor used by CREATOR reads them back in
 * the same order, rebuilding the options through SurveyQuestionOptionsListModel.CREATOR and the
 * answer through SurveyUserAnswerVOModel's class loader. readFromParcel does the same into an
 * existing instance.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SurveyQuestionTopicDTOListModel implements Parcelable {

    private long id;
    private long parentId;
    private String content;
    /**
     * sort is an int position kept as given; this class does not reorder anything by it.
     */
    private int sort;
    /**
     * isMultiple, isTitle and ifCustomized are int flags parceled with writeInt, so any int value
     * round-trips unchanged.
     */
    private int isMultiple;
    private int isTitle;
    private int ifCustomized;
    /**
     * customizedText is stored independently of ifCustomized, and nothing clears it when that flag
     * changes.
     */
    private String customizedText;
    /**
     * Stored by reference; callers that change the returned list also change this question.
     */
    private List<SurveyQuestionOptionsListModel> surveyQuestionOptionsList;
    /**
     * Must be a Parcelable type because writeToParcel hands it to writeParcelable.
     */
    private SurveyUserAnswerVOModel surveyUserAnswerVO;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIsMultiple() {
        return isMultiple;
    }

    public void setIsMultiple(int isMultiple) {
        this.isMultiple = isMultiple;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public int getIfCustomized() {
        return ifCustomized;
    }

    public void setIfCustomized(int ifCustomized) {
        this.ifCustomized = ifCustomized;
    }

    public String getCustomizedText() {
        return customizedText;
    }

    public void setCustomizedText(String customizedText) {
        this.customizedText = customizedText;
    }

    public List<SurveyQuestionOptionsListModel> getSurveyQuestionOptionsList() {
        return surveyQuestionOptionsList;
    }

    public void setSurveyQuestionOptionsList(List<SurveyQuestionOptionsListModel> surveyQuestionOptionsList) {
        this.surveyQuestionOptionsList = surveyQuestionOptionsList;
    }

    public SurveyUserAnswerVOModel getSurveyUserAnswerVO() {
        return surveyUserAnswerVO;
    }

    public void setSurveyUserAnswerVO(SurveyUserAnswerVOModel surveyUserAnswerVO) {
        this.surveyUserAnswerVO = surveyUserAnswerVO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The scalars come first in a fixed order: two longs, a string, four ints, then a string. The
     * option list and answer follow at the end, and the readers consume values positionally in the
     * same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.parentId);
        dest.writeString(this.content);
        dest.writeInt(this.sort);
        dest.writeInt(this.isMultiple);
        dest.writeInt(this.isTitle);
        dest.writeInt(this.ifCustomized);
        dest.writeString(this.customizedText);
        // writeTypedList stores the elements without class names, so the reader must know the
        // element type; it supplies SurveyQuestionOptionsListModel.CREATOR for that.
        dest.writeTypedList(this.surveyQuestionOptionsList);
        // writeParcelable records the object's class along with its data, which is why the readers
        // only need a class loader rather than a CREATOR.
        dest.writeParcelable(this.surveyUserAnswerVO, flags);
    }

    /**
     * Refills all ten fields of this existing instance; the option list is replaced by a newly
     * created list, not merged into the old one.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.parentId = source.readLong();
        this.content = source.readString();
        this.sort = source.readInt();
        this.isMultiple = source.readInt();
        this.isTitle = source.readInt();
        this.ifCustomized = source.readInt();
        this.customizedText = source.readString();
        // createTypedArrayList builds a new list from the typed entries using the option class's
        // CREATOR.
        this.surveyQuestionOptionsList = source.createTypedArrayList(SurveyQuestionOptionsListModel.CREATOR);
        // The class loader lets readParcelable resolve the class name that writeParcelable stored.
        this.surveyUserAnswerVO = source.readParcelable(SurveyUserAnswerVOModel.class.getClassLoader());
    }

    public SurveyQuestionTopicDTOListModel() {
    }

    /**
     * Follows writeToParcel exactly; it is protected so unmarshalling normally goes through
     * CREATOR.
     */
    protected SurveyQuestionTopicDTOListModel(Parcel in) {
        this.id = in.readLong();
        this.parentId = in.readLong();
        this.content = in.readString();
        this.sort = in.readInt();
        this.isMultiple = in.readInt();
        this.isTitle = in.readInt();
        this.ifCustomized = in.readInt();
        this.customizedText = in.readString();
        this.surveyQuestionOptionsList = in.createTypedArrayList(SurveyQuestionOptionsListModel.CREATOR);
        this.surveyUserAnswerVO = in.readParcelable(SurveyUserAnswerVOModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<SurveyQuestionTopicDTOListModel> CREATOR = new Parcelable.Creator<SurveyQuestionTopicDTOListModel>() {
        @Override
        public SurveyQuestionTopicDTOListModel createFromParcel(Parcel source) {
            return new SurveyQuestionTopicDTOListModel(source);
        }

        // Returns an array of the given size with every slot null, for the Parcel to fill.
        @Override
        public SurveyQuestionTopicDTOListModel[] newArray(int size) {
            return new SurveyQuestionTopicDTOListModel[size];
        }
    };
}
