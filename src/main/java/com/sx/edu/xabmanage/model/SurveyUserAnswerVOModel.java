/*
 * Carries one user's answer to a survey topic. It links the topic, user and student ids with the
 * chosen answer, free comments and the identifying names. Like the other Parcelable models,
 * writeToParcel fixes a flat order of three longs followed by eight strings. The Parcel
 * constructor, reached through CREATOR, and readFromParcel both read that order back. There are no
 * nested objects, so a round trip only needs that order to match.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyUserAnswerVOModel implements Parcelable{
    /**
     * The three ids are primitive longs, so an id that was never set reads as 0, not null.
     */
    private long topicId;
    private long userId;
    private long studentId;
    /**
     * answer, answerChar and customizedAnswer are separate text slots with no link enforced
     * between them in this class; all three travel independently.
     */
    private String answer;
    private String openComments;
    private String customizedAnswer;
    private String phone;
    private String answerChar;
    private String orgName;
    private String clazzName;
    private String studentName;



    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getOpenComments() {
        return openComments;
    }

    public void setOpenComments(String openComments) {
        this.openComments = openComments;
    }

    public String getCustomizedAnswer() {
        return customizedAnswer;
    }

    public void setCustomizedAnswer(String customizedAnswer) {
        this.customizedAnswer = customizedAnswer;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAnswerChar() {
        return answerChar;
    }

    public void setAnswerChar(String answerChar) {
        this.answerChar = answerChar;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The longs go first, then the strings. Swapping any two writes of the same kind, such as
        // phone and orgName, would not fail at runtime but would silently swap their values on the
        // reading side.
        dest.writeLong(this.topicId);
        dest.writeLong(this.userId);
        dest.writeLong(this.studentId);
        dest.writeString(this.answer);
        dest.writeString(this.openComments);
        dest.writeString(this.customizedAnswer);
        dest.writeString(this.phone);
        dest.writeString(this.answerChar);
        dest.writeString(this.orgName);
        dest.writeString(this.clazzName);
        dest.writeString(this.studentName);
    }

    public SurveyUserAnswerVOModel() {
    }

    /**
     * Must match writeToParcel step for step. Strings written as null come back as null.
     */
    protected SurveyUserAnswerVOModel(Parcel in) {
        this.topicId = in.readLong();
        this.userId = in.readLong();
        this.studentId = in.readLong();
        this.answer = in.readString();
        this.openComments = in.readString();
        this.customizedAnswer = in.readString();
        this.phone = in.readString();
        this.answerChar = in.readString();
        this.orgName = in.readString();
        this.clazzName = in.readString();
        this.studentName = in.readString();
    }

    /**
     * Required by the Parcelable contract and found by name, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<SurveyUserAnswerVOModel> CREATOR = new Creator<SurveyUserAnswerVOModel>() {
        @Override
        public SurveyUserAnswerVOModel createFromParcel(Parcel source) {
            return new SurveyUserAnswerVOModel(source);
        }

        @Override
        public SurveyUserAnswerVOModel[] newArray(int size) {
            return new SurveyUserAnswerVOModel[size];
        }
    };

    /**
     * Refills an existing object from a Parcel in the writeToParcel order, overwriting every
     * field, including ones already set.
     */
    public void readFromParcel(Parcel source) {
        this.topicId = source.readLong();
        this.userId = source.readLong();
        this.studentId = source.readLong();
        this.answer = source.readString();
        this.openComments = source.readString();
        this.customizedAnswer = source.readString();
        this.phone = source.readString();
        this.answerChar = source.readString();
        this.orgName = source.readString();
        this.clazzName = source.readString();
        this.studentName = source.readString();
    }
}
