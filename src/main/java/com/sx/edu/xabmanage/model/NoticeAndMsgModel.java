/*
 * Parcelable notice or message entry holding sender and content details, attachment data and
 * navigation fields. The int FROM_TYPE constants list sender codes and the string ACTION_TYPE
 * constants list action keys; nothing in this class reads them. writeToParcel and the Parcel
 * constructor must handle the parceled fields in the same order. Each nullable Integer is written
 * with a presence byte so that null survives the round trip. The only constructor takes a Parcel,
 * so within this class instances come only from CREATOR.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class NoticeAndMsgModel implements Parcelable {

    /**
     * Sender codes for from_type. That field is an Integer with no check against these four
     * values.
     */
    public static final int FROM_TYPE_OFFICE = 1;//园务处
    public static final int FROM_TYPE_TEACHER = 2;//老师
    public static final int FROM_TYPE_LEADER = 3;//组长
    public static final int FROM_TYPE_SYSTEM = 4;//系统

    /**
     * Action keys. No field in this class is checked against them, so type_key and action accept
     * any string.
     */
    public static final String ACTION_TYPE_PAGE_USUAL = "page_usual";// 学校新增活动消息
    public static final String ACTION_TYPE_PARENT_SCORE = "parent_score";// 老师给我新写了学习评语
    public static final String ACTION_TYPE_PARENT_PAYMENT = "parent_payment";//老师给我缴费
    public static final String ACTION_TYPE_CLOCKING = "parent_clocking";//老师推送一个新的打卡任务 或者老师给我打卡任务评价
    public static final String ACTION_TYPE_GROWTH = "type_growth";//老师给我发布了新的成长故事
    public static final String ACTION_TYPE_PARENT_RECEIVE_VACATE = "parent_receive_vacate";//老师给我请假通过时的推送
    public static final String ACTION_TYPE_HOMEWORK = "parent_homework_home";//微课程-老师新发布一个作业
    public static final String ACTION_TYPE_MICRO_LESSON = "micro_student_push";//微课程-老师发布一个新的微课
    public static final String ACTION_TYPE_MICRO_PREVIEW_DETAIL = "micro_preview_detail";//微课程-老师发布的预习视频的详情
    public static final String ACTION_TYPE_MICRO_DYNAMIC_DETAIL = "micro_dynamic_detail";//微课程-老师发布的动态的详情
    public static final String ACTION_TYPE_MICRO_LECTURE_DETAIL = "micro_lecture_detail";//微课程- 老师发布课前讲堂的详情
    public static final String ACTION_TYPE_HEADLINE_NO_VIDEO = "headline_no_video";//有类似幼儿卫生的文字文章
    public static final String ACTION_TYPE_HEADLINE_WITH_VIDEO = "headline_with_video";//有类似爱孩子基因的视频文章
    public static final String ACTION_TYPE_HEADLINE_COMMENT = "headline_to_comment";//有类似评论的文字文章
    public static final String ACTION_TYPE_DEPOSIT_REFUND_NOTIFY = "deposit_refund_notify";//押金退款

    private String id;
    private String content;
    private String createdOn;
    /**
     * Boxed Integer, so an unknown read state can be null; the parcel code below keeps that null
     * through a presence byte.
     */
    private Integer if_read; // 是否已读 1是，0否
    private List<String> picture;
    private Integer from_type;//1：园务处，2：老师，3：组长，4：系统
    private String title;
    private String imageUrl;
    private String nickName;
    private String roleInfo;
    private Integer ifFile;
    /**
     * ifFile is set independently of the file list; nothing here keeps the two consistent.
     */
    private List<NoticeFileModel> file;
    private String type_key;
    private String student_id;

    private String officeInfo;
    private String url;// 消息中心点击跳转的H5地址
    private Map<String, String> params_map;//自定义要传递的参数值 以key和value的形式进行传递
    private String action;  // 自定义动作类型
    private Integer businessType; // 业务类型
    private String relevance; // 跳转展示信息, 消息中心根据 businessType 生成的跳转路劲

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.createdOn);
        // Presence byte: for if_read = 1 the bytes are 1 followed by the int 1, while for null
        // only 0 is written and no int follows. The reader must check this byte before readInt, or
        // every later field shifts.
        if (this.if_read == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.if_read);
        }
        // Pairs with createStringArrayList on the read side.
        dest.writeStringList(this.picture);
        if (this.from_type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.from_type);
        }
        // Write order differs from declaration order: imageUrl is written after url, not after
        // title, and the reader follows this write order.
        dest.writeString(this.title);
        dest.writeString(this.nickName);
        dest.writeString(this.roleInfo);
        if (this.ifFile == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.ifFile);
        }
        // Written with writeTypedList, so each NoticeFileModel writes itself without a class name.
        // The reader must pass NoticeFileModel.CREATOR to rebuild the elements.
        dest.writeTypedList(this.file);
        dest.writeString(this.type_key);
        dest.writeString(this.student_id);
        dest.writeString(this.officeInfo);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        dest.writeString(this.action);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any change to one side must
     * be mirrored here.
     */
    protected NoticeAndMsgModel(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.createdOn = in.readString();
        // A 0 byte means the Integer was null and no int follows; any other byte means an int
        // comes next.
        if (in.readByte() == 0) {
            this.if_read = null;
        } else {
            this.if_read = in.readInt();
        }
        this.picture = in.createStringArrayList();
        if (in.readByte() == 0) {
            this.from_type = null;
        } else {
            this.from_type = in.readInt();
        }
        this.title = in.readString();
        this.nickName = in.readString();
        this.roleInfo = in.readString();
        if (in.readByte() == 0) {
            this.ifFile = null;
        } else {
            this.ifFile = in.readInt();
        }
        this.file = in.createTypedArrayList(NoticeFileModel.CREATOR);
        this.type_key = in.readString();
        this.student_id = in.readString();
        this.officeInfo = in.readString();
        this.url = in.readString();
        // imageUrl is read after url to mirror its late position in writeToParcel.
        this.imageUrl = in.readString();
        this.action = in.readString();
    }

    public static final Creator<NoticeAndMsgModel> CREATOR = new Creator<NoticeAndMsgModel>() {
        @Override
        public NoticeAndMsgModel createFromParcel(Parcel source) {
            return new NoticeAndMsgModel(source);
        }

        // Returns an array of the requested size filled with nulls, for the Parcelable contract.
        @Override
        public NoticeAndMsgModel[] newArray(int size) {
            return new NoticeAndMsgModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public Integer getIf_read() {
        return if_read;
    }

    public void setIf_read(Integer if_read) {
        this.if_read = if_read;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public Integer getFrom_type() {
        return from_type;
    }

    public void setFrom_type(Integer from_type) {
        this.from_type = from_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(String roleInfo) {
        this.roleInfo = roleInfo;
    }

    public Integer getIfFile() {
        return ifFile;
    }

    public void setIfFile(Integer ifFile) {
        this.ifFile = ifFile;
    }

    public List<NoticeFileModel> getFile() {
        return file;
    }

    public void setFile(List<NoticeFileModel> file) {
        this.file = file;
    }

    public String getType_key() {
        return type_key;
    }

    public void setType_key(String type_key) {
        this.type_key = type_key;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getOfficeInfo() {
        return officeInfo;
    }

    public void setOfficeInfo(String officeInfo) {
        this.officeInfo = officeInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored map itself. The setter likewise keeps the caller's map, so changes are
     * shared.
     */
    public Map<String, String> getParams_map() {
        return params_map;
    }

    public void setParams_map(Map<String, String> params_map) {
        this.params_map = params_map;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * businessType is a boxed Integer, so this returns null when it was never set.
     */
    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public String getRelevance() {
        return relevance;
    }

    public void setRelevance(String relevance) {
        this.relevance = relevance;
    }
}
